/*
 * Answers device queries for a TV app by reading values from LetvManagerUtil and system
 * properties, falling back from one source to the other, and mapping raw model and UI-version
 * strings onto the DeviceType and UIVersion enums. Device-level flags come from a DeviceInfo taken
 * from DeviceParameterConfig, which this fetcher observes so it can swap in a new DeviceInfo when
 * notified. The device type is resolved once and cached, and several checks derive from it, such
 * as low-cost, level-setting, buffer-counting and terminal-series naming. Many methods log only
 * their first result, each guarded by its own volatile flag.
 */
package com.letv.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.letv.core.device.DeviceInfo;
import com.letv.core.log.Logger;
import com.letv.core.utils.DevicesUtils.DeviceType;
import com.letv.core.utils.DevicesUtils.UIVersion;

import eui.tv.PictureManager;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

class LetvDeviceParameterFetcher implements IDeviceParameterFetcher, Observer {

    private static final String TAG = "DevicesUtils";
    private static final Logger logger = new Logger(TAG);

    /**
     * Static, so it is shared by every instance: only the first call to getDeviceTypeTextInternal
     * in the process logs, whichever instance makes it.
     */
    private static volatile boolean isLogType = true;

    private static final int KEYCODE_LETV_234 = 234;
    private static final int KEYCODE_LETV_4415 = 4415;
    private static final int KEYCODE_GESTURE_LEFT_228 = 228;
    private static final int KEYCODE_GESTURE_LEFT_4407 = 4407;
    private static final int KEYCODE_GESTURE_RIGHT_229 = 229;
    private static final int KEYCODE_GESTURE_RIGHT_4408 = 4408;
    /**
     * Compared against the string from DeviceInfo.getDeviceType(), which is separate from the enum
     * constant DeviceType.DEVICE_OTHER returned by the private resolver.
     */
    private static final String DEVICE_OTHER = "DEVICE_OTHER";

    /**
     * Replaced by update() whenever the config notifies, so getDevice() and every isXxx method
     * that delegates to it see the latest DeviceInfo.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Null until the first getDeviceType() call and never cleared afterwards, update() included.
     */
    private DeviceType mDeviceType = null;

    /**
     * Registers with the config right away, so the config must be non-null and later config
     * notifications reach update().
     */
    public LetvDeviceParameterFetcher(DeviceParameterConfig config) {
        mDeviceInfo = config.getDeviceInfo();
        config.addObserver(this);
    }

    /**
     * The first substring that matches wins, so the order of the checks matters. For example,
     * "Letv X60 Pro" lowercases to "letv x60 pro", which contains "x60" and yields "x60". Text
     * that matches no check goes through lowercased, except text containing "shm6", which becomes
     * "newc1s". Blank input returns DEVICE_OTHER at once and skips the one-time log.
     */
    private DeviceType getDeviceType(String deviceTypeText) {
        if (StringUtils.isBlank(deviceTypeText)) {
            return DeviceType.DEVICE_OTHER;
        }

        String type = "max70";
        if (null != deviceTypeText) {
            String text = deviceTypeText.toLowerCase(Locale.getDefault());
            if (text.contains("x60")) {
                type = "x60";
            } else if (text.contains("s50")) {
                type = "s50";
            } else if (text.contains("s40")) {
                type = "s40";
            } else if (text.contains("s243f")) {
                type = "s240f";
            } else if (text.contains("u3")) {
                type = "u2";
            } else if (text.contains("max70")) {
                type = "max70";
            } else if (text.contains("c1a") || text.contains("c1b")) {
                type = "c1s";
            } else {
                if (text.contains("shm6")) {
                    type = "newc1s";
                } else {
                    type = text;
                }
            }
        } else {
            type = "";
        }

        // The flag is an instance field declared near the end of the class, so this message
        // appears once per fetcher instance.
        if(isLogInnerType){
            isLogInnerType = false;
            logger.info("get from system command, type:" + type);
        }
        return DeviceType.getDeviceTypeByString(type);
    }

    /**
     * Nothing is cached here, so both getDeviceTypeText() and the first getDeviceType() call query
     * the manager again.
     */
    static String getDeviceTypeTextInternal() {
        String deviceTypeText = LetvManagerUtil.getLetvModel();
        if(isLogType){
            isLogType = false;
            logger.info("get from TvManager, type:" + deviceTypeText);
        }
        // When StringUtils.equalsNull treats the manager model as null, the product-name system
        // property is returned in its place.
        return StringUtils.equalsNull(deviceTypeText) ? SystemUtil.getSystemProperty("ro.letv.product.name") : deviceTypeText;
    }

    private volatile boolean isLogRealUIVersion = true;
    /**
     * Follows the same fallback as the model lookup: manager value first, then the UI system
     * property. It feeds both getUIVersion() and isUI55OrHigher() and is re-read on each call.
     */
    private String getRealUIVersion() {
        String uiVersion = LetvManagerUtil.getLetvUiVersion();
        if(isLogRealUIVersion){
            isLogRealUIVersion = false;
            logger.info("get from LetvManager, uiVersion:" + uiVersion);
        }
        return StringUtils.equalsNull(uiVersion) ? SystemUtil.getSystemProperty("ro.letv.ui") : uiVersion;
    }

    private static final String LETVPRODUCTNAME = "ro.letv.product.name";

    private static final String LETVUIVERSION = "ro.letv.ui";

    private volatile boolean isLogCIBNVerificationCode = true;
    @Override
    public int getCIBNVerificationCode(Context context) {
        // The carrier state from the manager is returned unchanged; only the first value is
        // logged.
        int state = LetvManagerUtil.getLetvCarrierState(context);
        if(isLogCIBNVerificationCode){
            isLogCIBNVerificationCode = false;
            logger.info("isCIBNVerified: " + state);
        }
        return state;
    }

    @Override
    public DeviceInfo getDevice() {
        return mDeviceInfo;
    }

    @Override
    public int getDeviceClass() {
        // Unlike most getters here, this one logs on every call.
        int deviceType = LetvManagerUtil.getLetvDeviceType();
        logger.info("getDeviceClass: deviceType = " + deviceType);
        return deviceType;
    }

    @Override
    public String getDeviceKey() {
        String deviceKey = LetvManagerUtil.getLetvDeviceKey();
        if(isLogDeviceKey){
            isLogDeviceKey = false;
            logger.info("getDeviceKey: deviceKey = " + deviceKey);
        }
        return deviceKey;
    }

    @Deprecated
    @Override
    public DeviceType getDeviceType() {
        // Resolved on the first call and reused for the life of the instance, so later changes to
        // the model source are not picked up.
        if (null == mDeviceType) {
            mDeviceType = getDeviceType(getDeviceTypeTextInternal());
        }
        return mDeviceType;
    }

    @Override
    public String getDeviceTypeText() {
        return getDeviceTypeTextInternal();
    }

    @Override
    public String getDomain(Context context, String domainName){
        return LetvManagerUtil.getDomain(context, domainName);
    }

    @Override
    public String getGeneralParam(){
        return LetvManagerUtil.getGeneralParam();
    }

    /**
     * A null context is swapped for the application context. The device id is read only when the
     * phone-state permission is granted. Otherwise, or when it is blank, the MD5 of the MAC
     * address is used, and an empty string is returned when the MAC is blank too. Any Throwable
     * also yields an empty string.
     */
    @Override
    public String getIEMI(Context context) {
        try {
            if (null == context) {
                context = ContextProvider.getApplicationContext();
            }
            String iemi = null;
            // Checking against this process's own pid and uid decides whether getDeviceId is
            // attempted at all.
            if (context.checkPermission(android.Manifest.permission.READ_PHONE_STATE,
                    android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != tm) {
                    iemi = tm.getDeviceId();
                    logger.info("Permission granted. Get device id:" + iemi);
                }
            }

            // Fall back to the MD5 of the MAC address when no device id is available
            if (StringUtils.isBlank(iemi)) {
                String macAddress = SystemUtil.getMacAddress();
                if (StringUtils.isBlank(macAddress)) {
                    // An empty string rather than null, so this method does not return null on
                    // this path.
                    iemi = "";
                } else {
                    iemi = StringUtils.md5Helper(macAddress);
                }
            }
            return iemi;
        } catch (Throwable e) {
            logger.error("getIEMI error");
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getLetvPlatform() {
        int platform = LetvManagerUtil.getLetvPlatform();
        logger.info("LetvPlatform = " + String.valueOf(platform));
        return platform;
    }

    @Override
    public String getLetvReleaseVersion() {
        String version = LetvManagerUtil.getLetvReleaseVersion();
        logger.info("LetvReleaseVersion = " + version);
        return version;
    }

    @Override
    public String getMAC() {
        return SystemUtil.getMacAddress();
    }

    @Override
    public int getPDevType() {
        int deviceType = LetvManagerUtil.getLetvDeviceType();
        // Maps the raw device class onto a second code: -1 gives 7, 3 gives 5, and any other
        // value, such as 0, gives 2.
        switch (deviceType) {
            case -1:
                return 7;
            case 3:
                return 5;
            default:
                return 2;
        }
    }

    private volatile boolean isLogSalesArea = true;
    @Override
    public String getSalesArea(Context context) {
        String saleArea = LetvManagerUtil.getSaleArea(context);
        if(isLogSalesArea){
            isLogSalesArea = false;
            logger.info("getSalesArea: saleArea from LetvManager.getSaleArea is " + saleArea);
        }
        // The UI-type fallback runs only when the manager's sale area is empty; a non-empty
        // manager value is returned as-is.
        if (TextUtils.isEmpty(saleArea)) {
            String letvUIType = getUIType();
            Logger.log(TAG, "getSalesArea: letvUiType from LetvManager.getLetvUiType is " + letvUIType);
            if (!StringUtils.isStringEmpty(letvUIType)) {
                // Region tokens are checked in the order HK, IN, TW, US on the uppercased UI type.
                // For example, "atv_in" becomes "ATV_IN", which contains "IN", so the result is
                // "IN".
                String typeText = letvUIType.toUpperCase();
                if (typeText.contains("HK")) {
                    saleArea = "HK";
                } else if (typeText.contains("IN")) {
                    saleArea = "IN";
                } else if (typeText.contains("TW")) {
                    saleArea = "TW";
                } else if (typeText.contains("US")) {
                    saleArea = "US";
                }
            }
            logger.info("getSaleArea:" + saleArea);
            // Reached with null when the manager returned null and no region token matched; this
            // normalizes the result to an empty string.
            if (saleArea == null) {
                saleArea = "";
            }
        }
        return saleArea;
    }

    private volatile boolean isLogTerminalSeries = true;
    /**
     * Model names that getTerminalSeries returns verbatim when Build.MODEL equals one of them
     * exactly.
     */
    public static final String[] NEW_DEVICE_MODEL = {"Letv C1", "Letv C1S", "Letv T1S", "Letv New C1S", "Letv U1", "Letv G1", "Letv U2", "Letv U3", "LBA-010-CH", "Letv G1", "Letv S50", "Letv S40", "Letv X50 Air", "Letv X3-55 Pro", "Letv X3-55",
            "Letv Max3-120", "Letv Max3-65", "Letv X3-65", "Letv S50 Air", "Letv S40 Air", "Letv S40 Air L", "Letv S43 Air", "Letv X3-43", "Letv X3-40", "Letv X3-40S", "Letv X3-43S",
            "Letv GS39", "Letv Max4-70", "Letv X3-50 UHD", "Letv X3-50", "Letv Max4-65 Curved", "Letv CES65", "Letv uMax120"};
    @Override
    public String getTerminalSeries() {
        // Build.MODEL is read directly; when it is empty, reflection is tried, and "-" is used if
        // that throws.
        String temp = Build.MODEL;
        if (TextUtils.isEmpty(temp)) {
            try {
                temp = (String) android.os.Build.class.getField("MODEL").get(new android.os.Build());
            } catch (Exception e) {
                logger.info("getTerminalSeries exception:");
                e.printStackTrace();
                temp = "-";
            }
        }
        // The match is exact and case-sensitive; a listed model ends the method here without
        // touching the device type or logging.
        for (int i = 0, length = NEW_DEVICE_MODEL.length; i < length; i++) {
            if (temp.equals(NEW_DEVICE_MODEL[i])) {
                return temp;
            }
        }

        String terminalSeries = temp;
        // Other models get a suffix chosen by the cached device type. For example, model "X" with
        // DEVICE_S50 gives "X S50". The GS39, recovery, S255U, X355P and MAX3120 types replace the
        // model entirely, and any unlisted type leaves it unchanged.
        DeviceType deviceType = getDeviceType();
        if (deviceType == DeviceType.DEVICE_S50) {
            terminalSeries = temp + " S50";
        } else if (deviceType == DeviceType.DEVICE_S40) {
            terminalSeries = temp + " S40";
        } else if (deviceType == DeviceType.DEVICE_MXYTV) {
            terminalSeries = temp + " MXYTV";
        } else if (deviceType == DeviceType.DEVICE_C1) {
            terminalSeries = temp + "_UI_2";
        } else if (deviceType == DeviceType.DEVICE_C1S) {
            terminalSeries = temp + "_C1S_UI_2";
        } else if (deviceType == DeviceType.DEVICE_NEWC1S) {
            terminalSeries = temp + "_NEWC1S";
        } else if (deviceType == DeviceType.DEVICE_C2) {
            terminalSeries = temp + "_C2";
        } else if (deviceType == DeviceType.DEVICE_MAX70) {
            terminalSeries = temp + "_MAX70";
        } else if (deviceType == DeviceType.DEVICE_T1S) {
            terminalSeries = temp + "_T1S_UI20";
        } else if (deviceType == DeviceType.DEVICE_S250F) {
            terminalSeries = temp + "_S250F";
        } else if (deviceType == DeviceType.DEVICE_S240F) {
            terminalSeries = temp + "_S240F";
        } else if (deviceType == DeviceType.DEVICE_GS39) {
            terminalSeries = "gs39".toUpperCase();
        } else if (deviceType == DeviceType.DEVICE_RECOVERY) {
            terminalSeries = "0radixROM";
        } else if (deviceType == DeviceType.DEVICE_S255U) {
            terminalSeries = "s250u".toUpperCase();
        } else if (deviceType == DeviceType.DEVICE_X355P) {
            terminalSeries = "x355p".toUpperCase();
        } else if (deviceType == DeviceType.DEVICE_MAX3120) {
            terminalSeries = "max3120".toUpperCase();
        }

        if(isLogTerminalSeries){
            isLogTerminalSeries = false;
            logger.info("getTerminalSeries,DeviceType:" + deviceType + ";terminalSeries:" + terminalSeries);
        }
        return terminalSeries;
    }

    @Override
    public String getUA(Context context) {
        return LetvManagerUtil.getLetvUA(context);
    }

    private volatile boolean isLogUiType = true;
    @Override
    public String getUIType() {
        String uiType = LetvManagerUtil.getLetvUiType();
        if(isLogUiType){
            isLogUiType = false;
            logger.info("get from LetvManager, uiType:" + uiType);
        }
        return uiType;
    }

    @Override
    public UIVersion getUIVersion() {
        // Not cached: each call re-reads the version string and maps it again.
        String uiVersion = this.getRealUIVersion();
        return UIVersion.getUIVersionByString(uiVersion);
    }

    @Override
    public void initDeviceGlobalProperty() {
        // Resetting to unknown forces a fresh check instead of reusing a previous result.
        support_DV = -1;
        isSupportDolbyVision();
    }

    private volatile boolean isLogType3d = true;
    @Override
    public boolean is3DPermitted() {
        String type3d = LetvManagerUtil.getLetvDimensions();
        if(isLogType3d){
            isLogType3d = false;
            logger.info("get from TvManager, type3d:" + type3d);
        }
        // The value must be exactly "3D", case-sensitive; a value that equalsNull treats as null
        // gives false.
        return (!StringUtils.equalsNull(type3d) && type3d.equals("3D"));
    }

    @Override
    public boolean isAndroidTV() {
        String uiType = getUIType();
        // A null UI type gives false; only an "atv" prefix counts.
        return (uiType != null && uiType.startsWith("atv"));
    }

    @Override
    public boolean isAnimationPermitted() {
        return getDevice().isAnimationPermitted();
    }

    @Override
    public boolean isAppUtpPermitted() {
        return true;
    }

    @Override
    public boolean isAudioCtrlPermitted() {
        return getDevice().isAudioCtrlPermitted();
    }

    @Deprecated
    @Override
    public boolean isBackgroundLivePermitted() {
        DevicesUtils.DeviceType device = getDeviceType();
        // Relies on the cached device type, so it reflects the model read on the first
        // getDeviceType() call.
        return device == DevicesUtils.DeviceType.DEVICE_X60 || device == DevicesUtils.DeviceType.DEVICE_MAX70;
    }

    @Override
    public boolean isBufferPolicyForBox() {
        return getDevice().isBufferPolicyForBox();
    }

    @Override
    public boolean isDolbyPermitted() {
        boolean supportDolby = LetvManagerUtil.isSupportDolby();
        logger.info("isDolbyPermitted: " + supportDolby);
        return supportDolby;
    }

    @Override
    public boolean isFilterDB() {
        // The inverse of isDolbyPermitted, so each call queries the manager and logs again.
        return !isDolbyPermitted();
    }

    @Override
    public boolean isGestureLeftKeyCode(int keyCode) {
        // On a device that isOtherDevice() reports as other, no key code is recognized; otherwise
        // either code of the pair counts as a left gesture.
        return !isOtherDevice() && (keyCode == KEYCODE_GESTURE_LEFT_228 || keyCode == KEYCODE_GESTURE_LEFT_4407);
    }

    @Override
    public boolean isGestureRightKeyCode(int keyCode) {
        return !isOtherDevice() && (keyCode == KEYCODE_GESTURE_RIGHT_229 || keyCode == KEYCODE_GESTURE_RIGHT_4408);
    }

    @Override
    public boolean isLetv4K() {
        return LetvManagerUtil.isLetv4K();
    }

    @Override
    public boolean isLetvBox() {
        return getDevice().isLetvBox();
    }

    @Override
    public boolean isLetvKeyCode(int keyCode) {
        // Unlike the gesture checks, this does not consult isOtherDevice().
        return keyCode == KEYCODE_LETV_234 || keyCode == KEYCODE_LETV_4415;
    }

    private volatile boolean isLogLowCostDevice = true;
    @Override
    public boolean isLowCostDevice() {
        // Combines the platform number with the cached device type; the first condition group that
        // holds returns true, and the second group also accepts platform 7 on its own.
        int platform = LetvManagerUtil.getLetvPlatform();
        ContextProvider.getApplicationContext();
        DeviceType deviceType = getDeviceType();
        if(isLogLowCostDevice){
            // While the flag is set, the inputs are logged before the decision.
            DevicesUtils.logger.info("platform: " + platform + " deviceType: " + deviceType);
        }
        if (12 == platform && (DevicesUtils.DeviceType.DEVICE_X440R == deviceType || DevicesUtils.DeviceType.DEVICE_X443R == deviceType
                || DevicesUtils.DeviceType.DEVICE_X450R == deviceType || DevicesUtils.DeviceType.DEVICE_X32A == deviceType)
                || DevicesUtils.DeviceType.DEVICE_X455T == deviceType || DevicesUtils.DeviceType.DEVICE_X465T == deviceType) {
            if(isLogLowCostDevice){
                isLogLowCostDevice = false;
                DevicesUtils.logger.info("isLowCostDevice: true");
            }
            return true;

        } else if (DevicesUtils.DeviceType.DEVICE_X60 == deviceType || DevicesUtils.DeviceType.DEVICE_MAX70 == deviceType || DevicesUtils.DeviceType.DEVICE_S240F == deviceType || DevicesUtils.DeviceType.DEVICE_S250F == deviceType
                || DevicesUtils.DeviceType.DEVICE_S250U == deviceType || DevicesUtils.DeviceType.DEVICE_S243F == deviceType || 7 == platform) {
            if(isLogLowCostDevice){
                isLogLowCostDevice = false;
                DevicesUtils.logger.info("isLowCostDevice: true");
            }
            return true;
        }
        // The flag is cleared on the false path as well, so after the first call nothing here is
        // logged again.
        isLogLowCostDevice = false;
        return false;
    }

    @Override
    public boolean isNeedCountBuffer() {
        DeviceType deviceType = getDeviceType();
        // True for any UI below 3.0 as judged by isUI30orHigher(), or for any of the listed device
        // types, whatever the UI version.
        return !isUI30orHigher() || deviceType == DeviceType.DEVICE_C1 || deviceType == DeviceType.DEVICE_C1S || deviceType == DeviceType.DEVICE_G1 || deviceType == DeviceType.DEVICE_C2 || deviceType == DeviceType.DEVICE_T1S || deviceType == DeviceType.DEVICE_U2 || deviceType == DeviceType.DEVICE_NEWC1S;
    }

    private volatile boolean isLogNeedPause = true;
    @Override
    public boolean isNeedPause() {
        // Compares the DeviceInfo device name rather than the enum type, using lowercase names
        // such as "c1s" plus "0radixROM" and "other".
        String device = getDevice().getDeviceName();
        if(isLogNeedPause){
            isLogNeedPause = false;
            logger.info("isNeedPause:" + device);
        }
        return !isUI30orHigher() ||
                device.equals("c1") ||
                device.equals("c1s") ||
                device.equals("g1") ||
                device.equals("c2") ||
                device.equals("t1s") ||
                device.equals("u2") ||
                device.equals("newc1s") ||
                device.equals("mxytv") ||
                device.equals("gs39") || device.equals("0radixROM") || device.equals("other") || device.equals("s40");
    }

    @Override
    public boolean isOtherDevice() {
        // Both conditions must hold: the DeviceInfo type string equals DEVICE_OTHER and the UI
        // version maps to UIVERSION_OTHER.
        return getDevice().getDeviceType().equals(DEVICE_OTHER) && getUIVersion() == UIVersion.UIVERSION_OTHER;
    }

    private volatile boolean isLogUIVersion = true;
    @Override
    public boolean isOtherUI() {
        if(isLogUIVersion){
            isLogUIVersion = false;
            // Holds the same conditions as isOtherDevice(); this logging call reads the UI version
            // once more on the first invocation.
            logger.info("uiversion = " + getUIVersion() + "   deviceType = " + getDevice().getDeviceType());
        }
        return getUIVersion() == UIVersion.UIVERSION_OTHER && getDevice().getDeviceType().equals(DEVICE_OTHER);
    }

    @Override
    public boolean isSetLevel() {
        DeviceType type = getDeviceType();
        return type == DeviceType.DEVICE_X60 || type == DeviceType.DEVICE_MAX70 ||
                type == DeviceType.DEVICE_MAX470 || type == DeviceType.DEVICE_S250F ||
                type == DeviceType.DEVICE_S250U || type == DeviceType.DEVICE_X350U ||
                type == DeviceType.DEVICE_X355P || type == DeviceType.DEVICE_MAX3120 ||
                type == DeviceType.DEVICE_S240F || type == DeviceType.DEVICE_S255U ||
                type == DeviceType.DEVICE_MAX365 || type == DeviceType.DEVICE_S243F ||
                type == DeviceType.DEVICE_X340S || type == DeviceType.DEVICE_X343S ||
                type == DeviceType.DEVICE_X365;
    }

    @Override
    public boolean isSupportDeviceBind() {
        // Binding needs a recognized device and a non-blank device key from the manager.
        return !isOtherDevice() && !StringUtils.isBlank(getDeviceKey());
    }

    private static final String UNIQ55 = "UNIQ55";
    private static final String UNIQ65 = "UNIQ65";
    private static final String UNIQ75 = "UNIQ75";
    private static final String UMAX85_MODEL = "UMAX85";
    private static final String UMAX85_MINIMUM_VISION = "5.8.057s";
    private static final String NORMAL_MINIMUM_VISION = "6.0.057S";
    /**
     * Tri-state cache codes: unknown, known unsupported, known supported.
     */
    private static final int SUPPORT_NONE = -1;
    private static final int SUPPORT_FALSE = 0;
    private static final int SUPPORT_TRUE = 1;
    private static final String VERSION_SUPPORT_EUI = "6.0.059S";

    /**
     * Starts as unknown; it is set only by checkIsSupportDolbyVision, directly or from its
     * callback, and reset by initDeviceGlobalProperty.
     */
    private int support_DV = SUPPORT_NONE;

    /**
     * 判断设备是否支持杜比视界
     */
    @Override
    public boolean isSupportDolbyVision() {
        // A check runs only while the state is unknown, so an empty release version or a callback
        // still pending means every call checks again.
        if (support_DV == SUPPORT_NONE) {
            checkIsSupportDolbyVision();
        }
        return support_DV == SUPPORT_TRUE;
    }

    private volatile boolean isLogSupportDolbyVision = true;

    private void checkIsSupportDolbyVision() {
        // Reset first so that each early return below leaves the state unknown rather than stale.
        support_DV = SUPPORT_NONE;
        String letvReleaseVersion = LetvManagerUtil.getLetvReleaseVersion();
        if(TextUtils.isEmpty(letvReleaseVersion)){
            return;
        }
        // String.compareTo compares lexically, character by character. For example, "6.0.060S"
        // against "6.0.059S" first differs at '6' versus '5', which is positive, so the
        // asynchronous query is used.
        if (letvReleaseVersion.compareTo(VERSION_SUPPORT_EUI) >= 0) {
            // The answer arrives through the callback; until it fires the state stays unknown, so
            // isSupportDolbyVision returns false and repeated calls issue new requests.
            PictureManager.isSupportDolbyVision(ContextProvider.getApplicationContext(), new PictureManager.PictureCallback() {

                @Override
                public void onResult(boolean support) {
                    support_DV = support ? SUPPORT_TRUE : SUPPORT_FALSE;
                    if(isLogSupportDolbyVision){
                        isLogSupportDolbyVision = false;
                        DevicesUtils.logger.info("checkIsSupportDolbyVision callback support_DV :" + support_DV);
                    }
                }
            });
        } else {
            String letvModel = LetvManagerUtil.getLetvModel();
            if (TextUtils.isEmpty(letvModel)) {
                return;
            }
            // Uppercased so that model codes match the uppercase constants whatever case the
            // manager returns.
            letvModel = letvModel.toUpperCase();

            String minimumVersion = null;
            if (letvModel.equals(UMAX85_MODEL)) {
                minimumVersion = UMAX85_MINIMUM_VISION;
            } else if(letvModel.equals(UNIQ55) || letvModel.equals(UNIQ65) || letvModel.equals(UNIQ75)){
                minimumVersion = NORMAL_MINIMUM_VISION;
            }
            // Only the listed models have a minimum version; any other model is stored as
            // unsupported. For example, UNIQ65 on "6.0.058S": "6.0.057S".compareTo("6.0.058S") is
            // negative, so it is supported.
            support_DV = (minimumVersion != null && (minimumVersion.compareTo(letvReleaseVersion) <= 0)) ?
                    SUPPORT_TRUE : SUPPORT_FALSE;
        }
    }

    @Override
    public boolean isSupportEyeProtection() {
        boolean isSupportEyeProtection = LetvManagerUtil.isSupportEyeProtection();
        if(isLogSupportEyeProtection){
            isLogSupportEyeProtection = false;
            logger.info("get from LetvManager, isSupportEyeProtection:" + isSupportEyeProtection);
        }
        return isSupportEyeProtection;
    }

    @Override
    public boolean isSupportFirstSeek() {
        // Needs both UI 3.0 or higher and the DeviceInfo flag.
        return isUI30orHigher() && getDevice().isSupportFirstSeek();
    }

    @Override
    public boolean isSupportPreBuffering() {
        return getDevice().isSupportPreBuffering();
    }

    @Override
    public boolean isUI30orHigher() {
        UIVersion version = getUIVersion();
        // Only the 30 and 50 enum values count as 3.0 or higher.
        return version == UIVersion.UIVERSION_30 || version == UIVersion.UIVERSION_50;
    }

    @Override
    public boolean isUI55OrHigher() {
        String uiVersion = getRealUIVersion();
        try {
            // Parses the version as a float and scales it by ten: "5.5" gives 55.0, which is true,
            // and "5.0" gives 50.0, which is false. A non-numeric string throws
            // NumberFormatException, is caught and yields false.
            return (Float.valueOf(uiVersion).floatValue() * 10) >= 55f;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setEyeProtectionMode(Context context, int mode) {
        LetvManagerUtil.setEyeProtectionMode(context, mode);
    }

    /**
     * These log-once flags are read by getDeviceKey, isSupportEyeProtection and the private type
     * resolver declared earlier.
     */
    private volatile boolean isLogDeviceKey = true;
    private volatile boolean isLogSupportEyeProtection = true;
    private volatile boolean isLogInnerType = true;
    @Override
    public void update(Observable observable, Object data) {
        // Casts the observable to DeviceParameterConfig, so it must only be registered with that
        // type, as the constructor does. The cached device type is not reset here.
        mDeviceInfo = ((DeviceParameterConfig) observable).getDeviceInfo();
    }

}
