package com.letv.core.utils;

import android.content.Context;

import com.letv.core.device.DeviceInfo;
import com.letv.dynamicconfig.DynamicConfigUtils;
import com.letv.dynamicconfig.common.OnConfigSyncCompleteListener;
import com.letv.dynamicconfig.model.AppParameters;

import java.util.Observable;

/**
 * Device parameter config.
 *
 */
public class DeviceParameterConfig extends Observable {
    private static final String DEVICE_PARAMETER_APP_NAME = "device_parameter";
    private static final String LETV_DEVICE_MODEL_PREFIX = "le_";
    private static final String LETV_DEVICE_MODEL_OTHER = LETV_DEVICE_MODEL_PREFIX + "other";
    private static final String DEVICE_MODEL_OTHER = "other";

    /**
     * Sentinel default. fetchDeviceInfo compares the result to it by reference to tell a missing
     * model key from a real entry, so it must never be handed out or mutated.
     */
    private static final DeviceInfo EMPTY_DEVICE_INFO = new DeviceInfo();
    /**
     * Same identity sentinel for the non-Letv lookup.
     */
    private static final DeviceInfo3Party EMPTY_DEVICE_INFO_3PARTY = new DeviceInfo3Party();

    private String mDeviceModel;
    private DeviceInfo mDeviceInfo;
    private DeviceInfo3Party mDeviceInfo3Party;

    private DeviceParameterConfig() {
    }

    /**
     * Fills only one of mDeviceInfo or mDeviceInfo3Party. The other stays as it was, null if never
     * set. Throws when neither the model key nor the "other" fallback exists.
     */
    private void fetchDeviceInfo(String brandAndModel, boolean isLetv) {
        if (isLetv) {
            // Letv keys are prefixed and lowercased, e.g. "Max4_70" becomes "le_max4_70".
            // Third-party keys are used as given, case unchanged.
            String configKey = LETV_DEVICE_MODEL_PREFIX + brandAndModel.toLowerCase();
            mDeviceInfo = DynamicConfigUtils.getConfigValue(DEVICE_PARAMETER_APP_NAME, configKey, DeviceInfo.class,
                    EMPTY_DEVICE_INFO);
            if (mDeviceInfo == EMPTY_DEVICE_INFO) {
                // Fallback without a default, so null here means the "other" item is also missing.
                mDeviceInfo = DynamicConfigUtils.getConfigValue(DEVICE_PARAMETER_APP_NAME, LETV_DEVICE_MODEL_OTHER,
                        DeviceInfo.class);
                if (mDeviceInfo == null) {
                    throw new RuntimeException("Make sure there is '" + LETV_DEVICE_MODEL_OTHER +
                            "' item in device parameter config json!");
                }
            }
        } else {
            mDeviceInfo3Party = DynamicConfigUtils.getConfigValue(DEVICE_PARAMETER_APP_NAME, brandAndModel,
                    DeviceInfo3Party.class, EMPTY_DEVICE_INFO_3PARTY);
            if (mDeviceInfo3Party == EMPTY_DEVICE_INFO_3PARTY) {
                mDeviceInfo3Party = DynamicConfigUtils.getConfigValue(DEVICE_PARAMETER_APP_NAME, DEVICE_MODEL_OTHER,
                        DeviceInfo3Party.class);
                if (mDeviceInfo3Party == null) {
                    throw new RuntimeException("Make sure there is '" + DEVICE_MODEL_OTHER +
                            "' item in device parameter config json!");
                }
            }
        }
    }

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private volatile static DeviceParameterConfig mInstance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DeviceParameterConfig getInstance() {
        if (mInstance == null) {
            synchronized (DeviceParameterConfig.class) {
                if (mInstance == null) {
                    mInstance = new DeviceParameterConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Gets device info.
     *
     * @return the device info
     */
    public DeviceInfo getDeviceInfo() {
        // Null until init has run for a Letv device.
        return mDeviceInfo;
    }

    /**
     * Gets device info 3 party.
     *
     * @return the device info 3 party
     */
    public DeviceInfo3Party getDeviceInfo3Party() {
        // Null until init has run for a non-Letv device.
        return mDeviceInfo3Party;
    }

    /**
     * Gets device model.
     *
     * @return the device model
     */
    public String getDeviceModel() {
        return mDeviceModel;
    }

    /**
     * Initializes the DynamicConfig module ({@link DynamicConfigUtils}) and fetches the device parameters.
     *
     * @param context     context
     * @param brandModel  brand-model, such as xiaomi_xiaomimi4c; must not be null. For Letv devices it is used to
     *                    look up {@link DeviceInfo} in the parameter config json, otherwise {@link DeviceInfo3Party}.
     * @param isLetv      set true to get {@link DeviceInfo}, set false to get {@link DeviceInfo3Party}
     * @param loopingIps  config the loopingIps to get device parameter config json
     * @param isSyncAsync set true to start syncing the config and fetch the parameters again once it succeeds
     */
    public void init(Context context, String brandModel, boolean isLetv, String[] loopingIps, boolean isSyncAsync) {
        // Stored before any lookup, so getDeviceModel returns the value even if fetchDeviceInfo
        // throws.
        mDeviceModel = brandModel;
        final boolean finalIsLetv = isLetv;

        AppParameters.Builder builder = new AppParameters.Builder(DEVICE_PARAMETER_APP_NAME)
                .broadcastId(TerminalUtils.getBroadcastId())
                .setDebug(true);
        // A null array leaves the builder's own looping IPs in place.
        if (loopingIps != null) {
            builder.loopingIps(loopingIps);
        }
        DynamicConfigUtils.init(context, builder.build());

        // The first fetch is synchronous and may throw before any sync starts.
        fetchDeviceInfo(brandModel, finalIsLetv);
        if (isSyncAsync) {
            DynamicConfigUtils.startSyncConfig(DEVICE_PARAMETER_APP_NAME, new OnConfigSyncCompleteListener() {

                @Override
                public void onConfigSyncCompleted(int appId) {
                    // Only sync completions reporting app id 1 trigger a refetch. The fields are
                    // reassigned on the sync callback's thread while readers may be on other
                    // threads.
                    if (appId == 1) {
                        fetchDeviceInfo(brandModel, finalIsLetv);
                        // setChanged is required, or notifyObservers does nothing.
                        setChanged();
                        notifyObservers();
                    }
                }
            });
        }
    }

}
