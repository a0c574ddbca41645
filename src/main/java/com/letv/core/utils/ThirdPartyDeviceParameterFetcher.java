/*
 * Answers the device-parameter queries for non-Letv hardware from a DeviceInfo3Party snapshot held
 * by a DeviceParameterConfig, and gives fixed placeholder or constant answers where the snapshot
 * has nothing to say. The constructor takes the snapshot and device model, then registers as an
 * observer; when the config notifies, update swaps in the new snapshot and rebuilds the cached
 * DeviceInfo. getDevice builds that DeviceInfo lazily on its first call, copying flags from the
 * snapshot either directly or through this class's is* methods. getMAC reads the eth0 hardware
 * address and is reused by getGeneralParam.
 */
package com.letv.core.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.letv.core.device.DeviceInfo;
import com.letv.core.log.Logger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Observable;
import java.util.Observer;

/**
 * 读取其他设备信息的类，如三方平台等
 */
class ThirdPartyDeviceParameterFetcher implements IDeviceParameterFetcher, Observer {

    /**
     * Shared by the logger below and the Log.d call in getMAC, so both write under the same tag.
     */
    private static final String TAG = "DevicesUtils";

    static final Logger logger = new Logger(TAG);

    // 动态配置读取的设备信息
    private DeviceInfo3Party mDeviceInfo;

    // ＵＩ产品公用ＤｅｖｉｃｅＩｎｆｏ内容
    private DeviceInfo mLetvDeviceInfo;

    /**
     * Placeholder that getGeneralParam writes for each field this fetcher cannot supply: version,
     * versionName, ui, hwVersion, region and user-prefer-language.
     */
    private static final String INVALID_PARAMETER = "invalid";

    // 机型
    private final String mDeviceMode;

    /**
     * Fields are read before addObserver, so the first state comes from the config as it is now
     * and later changes arrive through update; mDeviceMode is final and keeps the model read here
     * even after updates.
     */
    public ThirdPartyDeviceParameterFetcher(final DeviceParameterConfig devicesConfig) {
        mDeviceInfo = devicesConfig.getDeviceInfo3Party();
        mDeviceMode = devicesConfig.getDeviceModel();
        // Without this registration, update would not run and getDevice would keep returning flags
        // from the first snapshot.
        devicesConfig.addObserver(this);
    }

    /**
     * Creates a fresh DeviceInfo and replaces the cached one rather than editing it, so a caller
     * holding the old object does not see later changes. Needs mDeviceInfo to be non-null; the
     * model string fills both device and terminal model.
     */
    private void constructLetvDeviceInfo() {

        mLetvDeviceInfo = new DeviceInfo();

        // 机型
        mLetvDeviceInfo.setDeviceModel(mDeviceMode);
        // 终端型号
        mLetvDeviceInfo.setTerminalModel(mDeviceMode);
        // 按键码
        mLetvDeviceInfo.setLetvKeyCode(mDeviceInfo.getLetvKeyCode());
        // Ｖｉｅｗ类型
        mLetvDeviceInfo.setLetvPlayView(mDeviceInfo.getLetvPlayView());
        // 是否乐视盒子
        mLetvDeviceInfo.setLetvBox(isLetvBox());

        // Flags set through this class's is* methods read the same snapshot, so they equal calling
        // the snapshot's getters directly.
        mLetvDeviceInfo.setBufferPolicyForBox(isBufferPolicyForBox());

        mLetvDeviceInfo.set3DPermitted(is3DPermitted());

        mLetvDeviceInfo.setAnimationPermitted(isAnimationPermitted());

        mLetvDeviceInfo.setAudioCtrlPermitted(isAudioCtrlPermitted());

        mLetvDeviceInfo.setSupportFirstSeek(isSupportFirstSeek());

        mLetvDeviceInfo.setSupportPreBuffering(isSupportPreBuffering());

        // These three flags have no is* method in this class and are copied straight from the
        // snapshot's getters.
        mLetvDeviceInfo.set4KPermitted(mDeviceInfo.getIs4KPermitted());

        mLetvDeviceInfo.setSplitMachine(mDeviceInfo.getIsSplitMachine());

        mLetvDeviceInfo.setSupportExo(mDeviceInfo.getIsSupportExo());
    }

    @Override
    public int getCIBNVerificationCode(final Context pContext) {
        return mDeviceInfo.getCibnVerificationCode();
    }

    @Override
    public DeviceInfo getDevice() {

        // Built on the first call only; after that the object is replaced only by update.
        if (mLetvDeviceInfo == null) {
            constructLetvDeviceInfo();
        }
        return mLetvDeviceInfo;
    }

    @Override
    public int getDeviceClass() {
        // Fixed answers for third-party devices: class 0, no device key, type DEVICE_OTHER, and no
        // type text or domain.
        return 0;
    }

    @Override
    public String getDeviceKey() {
        return null;

    }

    @Override
    public DevicesUtils.DeviceType getDeviceType() {
        return DevicesUtils.DeviceType.DEVICE_OTHER;

    }

    @Override
    public String getDeviceTypeText() {
        return null;

    }

    @Override
    public String getDomain(final Context pContext, final String testEnv) {
        return null;
    }

    @Override
    public String getGeneralParam() {

        // Values are appended without URL encoding. With an empty MAC the result reads
        // "version=invalid&versionName=invalid&model=<Build.MODEL>&ui=invalid&hwVersion=invalid&mac=&region=invalid&user-prefer-language=invalid".
        final StringBuilder builder = new StringBuilder();
        // 版本号
        builder.append("version=");
        builder.append(INVALID_PARAMETER);
        // 版本名称
        builder.append("&versionName=");
        builder.append(INVALID_PARAMETER);
        // 机型
        builder.append("&model=");
        builder.append(android.os.Build.MODEL);
        // 界面样式
        builder.append("&ui=");
        builder.append(INVALID_PARAMETER);
        // 硬件版本
        builder.append("&hwVersion=");
        builder.append(INVALID_PARAMETER);
        // mac地址
        builder.append("&mac=");
        builder.append(getMAC());
        // 地区
        builder.append("&region=");
        builder.append(INVALID_PARAMETER);
        // 用户偏好语言
        builder.append("&user-prefer-language=");
        builder.append(INVALID_PARAMETER);
        return builder.toString();

    }

    @Override
    public String getIEMI(final Context pContext) {

        // Returns an empty string rather than null, unlike most other unsupported getters here.
        return "";
    }

    @Override
    public int getLetvPlatform() {

        // -1 marks that no Letv platform applies.
        return -1;
    }

    @Override
    public String getLetvReleaseVersion() {

        return null;
    }

    @Override
    public String getMAC() {

        // Looks only at eth0. A missing interface, a SocketException or a null hardware address
        // all give "" instead of an exception.
        byte[] result = null;

        try {

            final NetworkInterface nif = NetworkInterface.getByName("eth0");

            if (nif == null) {
                return "";

            }
            result = nif.getHardwareAddress();
        } catch (final SocketException ex) {
            return "";
        }

        if (result == null) {
            return "";
        }

        final StringBuilder builder = new StringBuilder();
        // 如果结果不为空，进行遍历。
        for (final byte b : result) {
            // Two uppercase hex digits per byte with no separators, so bytes 0, 26, 43, 60, 77, 94
            // give "001A2B3C4D5E"; a negative byte such as -1 is formatted unsigned as "FF".
            builder.append(String
                    .format("%02X", Byte.valueOf(b))); // 将字节换成十六进制。
        }

        // Logs the MAC at debug level each time it is read, including when getGeneralParam calls
        // this.
        Log.d(TAG, "mac address on 3party device: " + builder);

        return builder.toString();
    }

    @Override
    public int getPDevType() {
        return mDeviceInfo.getPDevType();

    }

    @Override
    public String getSalesArea(final Context pContext) {
        return mDeviceInfo.getSalesArea();

    }

    @Override
    public String getTerminalSeries() {
        return android.os.Build.MODEL;

    }

    @Override
    public String getUA(final Context pContext) {
        // Yields for example "TV/<model> (<incremental build>; <package name>)"; pContext must be
        // non-null because its package name is read.
        return "TV/" + android.os.Build.MODEL + " ("
                + android.os.Build.VERSION.INCREMENTAL + "; "
                + pContext.getPackageName() + ")";

    }

    @Override
    public String getUIType() {
        return null;

    }

    @Override
    public DevicesUtils.UIVersion getUIVersion() {
        return DevicesUtils.UIVersion.UIVERSION_OTHER;
    }

    @Override
    public void initDeviceGlobalProperty() {
        // Third-party devices have no global properties to set up, so this does nothing.
        return;

    }

    @Override
    public boolean is3DPermitted() {

        return mDeviceInfo.getIs3DPermitted();

    }

    @Override
    public boolean isAndroidTV() {
        return false;

    }

    @Override
    public boolean isAnimationPermitted() {

        return mDeviceInfo.getIsAnimationPermitted();

    }

    @Override
    public boolean isAppUtpPermitted() {
        return mDeviceInfo.getIsAppUtpPermitted();

    }

    @Override
    public boolean isAudioCtrlPermitted() {
        return mDeviceInfo.getIsAudioCtrlPermitted();

    }

    @Override
    public boolean isBackgroundLivePermitted() {
        return mDeviceInfo.getIsBackgroundLivePermitted();

    }

    @Override
    public boolean isBufferPolicyForBox() {
        return mDeviceInfo.getIsBufferPolicyForBox();

    }

    @Override
    public boolean isDolbyPermitted() {

        return mDeviceInfo.getIsDolbyPermitted();
    }

    @Override
    public boolean isFilterDB() {

        return mDeviceInfo.getIsFilterDB();

    }

    @Override
    public boolean isGestureLeftKeyCode(final int keyCode) {

        return false;
    }

    @Override
    public boolean isGestureRightKeyCode(final int keyCode) {

        return false;
    }

    @Override
    public boolean isLetv4K() {
        return mDeviceInfo.getIsLetv4K();
    }

    @Override
    public boolean isLetvBox() {

        return mDeviceInfo.getIsLetvBox();
    }

    @Override
    public boolean isLetvKeyCode(final int keyCode) {

        return false;
    }

    @Override
    public boolean isLowCostDevice() {
        return mDeviceInfo.getIsLowCostDevice();

    }

    @Override
    public boolean isNeedCountBuffer() {

        return mDeviceInfo.getIsNeedCountBuffer();

    }

    @Override
    public boolean isNeedPause() {

        return mDeviceInfo.getIsNeedPause();

    }

    @Override
    public boolean isOtherDevice() {
        // True to match DEVICE_OTHER from getDeviceType and UIVERSION_OTHER from getUIVersion.
        return true;
    }

    @Override
    public boolean isOtherUI() {
        return true;
    }

    @Override
    public boolean isSetLevel() {

        return mDeviceInfo.getIsSetLevel();
    }

    @Override
    public boolean isSupportDeviceBind() {
        return mDeviceInfo.getIsSupportDeviceBind();

    }

    @Override
    public boolean isSupportDolbyVision() {
        return mDeviceInfo.getIsSupportDolbyVision();

    }

    @Override
    public boolean isSupportEyeProtection() {
        return mDeviceInfo.getIsSupportEyeProtection();
    }

    @Override
    public boolean isSupportFirstSeek() {
        return mDeviceInfo.getIsSupportFirstSeek();

    }

    @Override
    public boolean isSupportPreBuffering() {
        return mDeviceInfo.getIsSupportPreBuffering();

    }

    @Override
    public boolean isUI30orHigher() {

        // Third-party UIs are never reported as Letv UI 3.0 or 5.5 and above.
        return false;
    }

    @Override
    public boolean isUI55OrHigher() {
        return false;
    }

    @Override
    public void setEyeProtectionMode(final Context pContext, final int mode) {
        // Eye protection mode is ignored here, whatever isSupportEyeProtection reports.
        return;

    }

    /**
     * Assumes that the observable is the DeviceParameterConfig registered in the constructor, and
     * ignores data. It rebuilds right away, so the next getDevice returns the new flags, while the
     * model keeps its original value.
     */
    @Override
    public void update(final Observable observable, final Object data) {

        mDeviceInfo = ((DeviceParameterConfig) observable).getDeviceInfo3Party();

        constructLetvDeviceInfo();

    }
}
