package com.letv.core.utils;

import android.content.Context;

import com.letv.core.device.DeviceInfo;

/**
 * Device capability queries for the running device. Most boolean flags mirror a field in
 * DeviceInfo or DeviceInfo3Party, depending on which one DeviceParameterConfig fetched.
 */
public interface IDeviceParameterFetcher {

    /**
     * Gets device class.
     *
     * @return the device class
     */
    public int getDeviceClass();

    /**
     * Get device key for display, it contains the main brand and sub brand.
     *
     * @return
     */
    public String getDeviceKey();

    /**
     * Get device type text for display.
     *
     * @return
     */
    public String getDeviceTypeText();

    /**
     * Gets device type.
     *
     * @return the device type
     */
    public DevicesUtils.DeviceType getDeviceType();

    /**
     * Gets ui version.
     *
     * @return the ui version
     */
    public DevicesUtils.UIVersion getUIVersion();

    /**
     * Is android tv boolean.
     *
     * @return the boolean
     */
    public boolean isAndroidTV();


    /**
     * Is gesture left key code boolean.
     *
     * @param event the event
     * @return the boolean
     */
    public boolean isGestureLeftKeyCode(int event);

    /**
     * Is gesture right key code boolean.
     *
     * @param event the event
     * @return the boolean
     */
    public boolean isGestureRightKeyCode(int event);

    /**
     * Is letv key code boolean.
     *
     * @param keyCode the key code
     * @return the boolean
     */
    public boolean isLetvKeyCode(int keyCode);

    /**
     * Get mac string.
     *
     * @return the string
     */
    public String getMAC();

    /**
     * Gets device info.
     *
     * @return the device info
     */
    public DeviceInfo getDevice();

    /**
     * Gets general param.
     *
     * @return the general param
     */
    public String getGeneralParam();

    /**
     * Gets term series.
     *
     * @return the term series
     */
    public String getTerminalSeries();

    /**
     * Get letv release version.
     *
     * @return the string
     */
    public String getLetvReleaseVersion();

    /**
     * Gets ui type.
     *
     * @return the ui type
     */
    public String getUIType();

    /**
     * Gets letv platform.
     *
     * @return the letv platform
     */
    public int getLetvPlatform();

    /**
     * Get domain string.
     *
     * @param context the context
     * @param key     the key
     * @return the string
     */
    public String getDomain(Context context, String key);

    /**
     * Gets salesarea.
     *
     * @param context the context
     * @return the salesarea
     */
    public String getSalesArea(Context context);

    /**
     * Gets ua.
     *
     * @param context the context
     * @return the ua
     */
    public String getUA(Context context);

    /**
     * Gets cibn verification code.
     *
     * @param context the context
     * @return the cibn verification code
     */
    public int getCIBNVerificationCode(Context context);

    /**
     * Gets device iemi.
     *
     * @param context the context
     * @return the device iemi
     */
    public String getIEMI(Context context);

    /**
     * Gets device p dev type.
     *
     * @return the p dev type
     */
    public int getPDevType();

    /**
     * Is other ui.
     *
     * @return the boolean
     */
    public boolean isOtherUI();

    /**
     * Is other device.
     *
     * @return the boolean
     */
    public boolean isOtherDevice();

    /**
     * Is set level.
     *
     * @return the boolean
     */
    public boolean isSetLevel();

    /**
     * Is animation permitted.
     *
     * @return the boolean
     */
    public boolean isAnimationPermitted();

    /**
     * 是否支持3D
     *
     * @return the boolean
     */
    public boolean is3DPermitted();

    /**
     * Is audio ctrl permitted.
     *
     * @return the boolean
     */
    public boolean isAudioCtrlPermitted();

    /**
     * Is need pause.
     *
     * @return the boolean
     */
    public boolean isNeedPause();

    /**
     * App utp.
     *
     * @return the boolean
     */
    public boolean isAppUtpPermitted();

    /**
     * Is need count buffer.
     *
     * @return the boolean
     */
    public boolean isNeedCountBuffer();

    /**
     * Is buffer policy for box.
     *
     * @return the boolean
     */
    public boolean isBufferPolicyForBox();

    /**
     * Is letv box.
     *
     * @return the boolean
     */
    public boolean isLetvBox();

    /**
     * Is letv 4K.
     *
     * @return the boolean
     */
    public boolean isLetv4K();

    /**
     * Is dolby permitted.
     *
     * @return the boolean
     */
    public boolean isDolbyPermitted();

    /**
     * Is support device bind.
     *
     * @return the boolean
     */
    public boolean isSupportDeviceBind();

    /**
     * Is UI 3.0 or higher.
     */
    public boolean isUI30orHigher();

    /**
     * Version check on the UI version, like isUI30orHigher but with a higher threshold.
     */
    public boolean isUI55OrHigher();

    /**
     * Whether live playback may continue in the background on this device.
     */
    public boolean isBackgroundLivePermitted();

    /**
     * Whether the device supports Dolby Vision output.
     */
    public boolean isSupportDolbyVision();

    /**
     * Whether playback may buffer ahead before it starts.
     */
    public boolean isSupportPreBuffering();

    /**
     * Whether a seek is allowed as the first action of playback.
     */
    public boolean isSupportFirstSeek();

    /**
     * Applies the eye-protection mode. Callers should check isSupportEyeProtection first; the
     * accepted mode values are defined by implementations.
     */
    void setEyeProtectionMode(Context context, int mode);

    /**
     * Whether the device offers an eye-protection display mode.
     */
    boolean isSupportEyeProtection();

    /**
     * Whether the DB flag in the device parameters is set.
     */
    boolean isFilterDB();

    /**
     * Whether the device is configured as low cost. Callers can use this to pick lighter
     * behaviour.
     */
    boolean isLowCostDevice();

    /**
     * Initializes device-wide properties. Implementations decide what this touches, so call order
     * relative to DeviceParameterConfig.init is theirs to define.
     */
    void initDeviceGlobalProperty();
}
