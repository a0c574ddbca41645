/*
 * Holds the per-model feature flags, strings and integer codes for devices that are not Letv
 * devices, as a plain mutable bean with one getter and one setter per field and no other logic.
 * DeviceParameterConfig reads an instance from the dynamic config store under the device's
 * brand-model key and falls back to the "other" entry when that key is missing. It then hands the
 * instance out through getDeviceInfo3Party, and callers read the flags from here. Nothing is
 * validated or synchronized, so each value is whatever the config or the last setter supplied.
 */
package com.letv.core.utils;

/**
 * Only the implicit no-argument constructor exists, so a fresh instance reports false for every
 * boolean, 0 for every int and null for both strings. DeviceParameterConfig keeps one such
 * instance as its lookup default and detects a missing key by reference identity, not by comparing
 * values, which is consistent with this class not overriding equals.
 */
public class DeviceInfo3Party {

    private boolean isLetv4K;
    private boolean isLetvBox;
    private boolean isAudioCtrlPermitted;
    private boolean isAnimationPermitted;
    private boolean is3DPermitted;
    private boolean is4KPermitted;
    private boolean isBackgroundLivePermitted;
    private boolean isAppUtpPermitted;
    private boolean isSetLevel;
    private boolean isDolbyPermitted;
    private boolean isSupportDeviceBind;
    private boolean isNeedPause;
    private boolean isNeedCountBuffer;
    private boolean isBufferPolicyForBox;
    private boolean isSplitMachine; // 是否分体机
    /**
     * Null until a setter or the config fills it in, so readers must handle null.
     */
    private String salesArea;
    /**
     * Also null on a new instance; no default string is applied here.
     */
    private String letvPlayView;
    private boolean isSupportDolbyVision;
    private boolean isSupportPreBuffering;
    private boolean isSupportFirstSeek;
    private boolean isSupportEyeProtection;
    private boolean isFilterDB;
    private boolean isSupportExo;
    /**
     * Stays 0 until set, and any int is accepted, so 0 cannot be told apart from an explicitly
     * configured 0.
     */
    private int cibnVerificationCode;
    private boolean isLowCostDevice;
    private int letvKeyCode; // 遥控器keycode
    /**
     * Like the other ints, it defaults to 0 and carries no range check.
     */
    private int pDevType;

    public int getCibnVerificationCode() {
        return cibnVerificationCode;
    }

    public boolean getIs3DPermitted() {
        return is3DPermitted;
    }

    public boolean getIs4KPermitted() {
        return is4KPermitted;
    }

    public boolean getIsAnimationPermitted() {
        return isAnimationPermitted;
    }

    public boolean getIsAppUtpPermitted() {
        return isAppUtpPermitted;
    }

    public boolean getIsAudioCtrlPermitted() {
        return isAudioCtrlPermitted;
    }

    public boolean getIsBackgroundLivePermitted() {
        return isBackgroundLivePermitted;
    }

    public boolean getIsBufferPolicyForBox() {
        return isBufferPolicyForBox;
    }

    public boolean getIsDolbyPermitted() {
        return isDolbyPermitted;
    }

    public boolean getIsFilterDB() {
        return isFilterDB;
    }

    public boolean getIsLetv4K() {
        return isLetv4K;
    }

    public boolean getIsLetvBox() {
        return isLetvBox;
    }

    public boolean getIsLowCostDevice() {
        return isLowCostDevice;
    }

    public boolean getIsNeedCountBuffer() {
        return isNeedCountBuffer;
    }

    public boolean getIsNeedPause() {
        return isNeedPause;
    }

    public boolean getIsSetLevel() {
        return isSetLevel;
    }

    public boolean getIsSplitMachine() {
        return isSplitMachine;
    }

    public boolean getIsSupportDeviceBind() {
        return isSupportDeviceBind;
    }

    public boolean getIsSupportDolbyVision() {
        return isSupportDolbyVision;
    }

    public boolean getIsSupportExo() {
        return isSupportExo;
    }

    public boolean getIsSupportEyeProtection() {
        return isSupportEyeProtection;
    }

    public boolean getIsSupportFirstSeek() {
        return isSupportFirstSeek;
    }

    public boolean getIsSupportPreBuffering() {
        return isSupportPreBuffering;
    }

    /**
     * Returns the stored key code unchanged, 0 if never set.
     */
    public int getLetvKeyCode() {
        return letvKeyCode;
    }

    /**
     * May return null, for example on the shared empty default instance.
     */
    public String getLetvPlayView() {
        return letvPlayView;
    }

    /**
     * Returns 0 when the config or caller never set a type.
     */
    public int getPDevType() {
        return pDevType;
    }

    /**
     * May return null; callers that build strings from it should guard against that.
     */
    public String getSalesArea() {
        return salesArea;
    }

    /**
     * Stores the value as given, including 0 or negative numbers.
     */
    public void setCibnVerificationCode(int cibnVerificationCode) {
        this.cibnVerificationCode = cibnVerificationCode;
    }

    public void setIs3DPermitted(boolean is3DPermitted) {
        this.is3DPermitted = is3DPermitted;
    }

    public void setIs4KPermitted(boolean is4KPermitted) {
        this.is4KPermitted = is4KPermitted;
    }

    public void setIsAnimationPermitted(boolean isAnimationPermitted) {
        this.isAnimationPermitted = isAnimationPermitted;
    }

    public void setIsAppUtpPermitted(boolean isAppUtpPermitted) {
        this.isAppUtpPermitted = isAppUtpPermitted;
    }

    public void setIsAudioCtrlPermitted(boolean isAudioCtrlPermitted) {
        this.isAudioCtrlPermitted = isAudioCtrlPermitted;
    }

    public void setIsBackgroundLivePermitted(boolean isBackgroundLivePermitted) {
        this.isBackgroundLivePermitted = isBackgroundLivePermitted;
    }

    public void setIsBufferPolicyForBox(boolean isBufferPolicyForBox) {
        this.isBufferPolicyForBox = isBufferPolicyForBox;
    }

    public void setIsDolbyPermitted(boolean isDolbyPermitted) {
        this.isDolbyPermitted = isDolbyPermitted;
    }

    public void setIsFilterDB(boolean isFilterDB) {
        this.isFilterDB = isFilterDB;
    }

    public void setIsLetv4K(boolean isLetv4K) {
        this.isLetv4K = isLetv4K;
    }

    public void setIsLetvBox(boolean isLetvBox) {
        this.isLetvBox = isLetvBox;
    }

    public void setIsLowCostDevice(boolean isLowCostDevice) {
        this.isLowCostDevice = isLowCostDevice;
    }

    public void setIsNeedCountBuffer(boolean isNeedCountBuffer) {
        this.isNeedCountBuffer = isNeedCountBuffer;
    }

    public void setIsNeedPause(boolean isNeedPause) {
        this.isNeedPause = isNeedPause;
    }

    public void setIsSetLevel(boolean isSetLevel) {
        this.isSetLevel = isSetLevel;
    }

    public void setIsSplitMachine(boolean isSplitMachine) {
        this.isSplitMachine = isSplitMachine;
    }

    public void setIsSupportDeviceBind(boolean isSupportDeviceBind) {
        this.isSupportDeviceBind = isSupportDeviceBind;
    }

    public void setIsSupportDolbyVision(boolean isSupportDolbyVision) {
        this.isSupportDolbyVision = isSupportDolbyVision;
    }

    public void setIsSupportExo(boolean isSupportExo) {
        this.isSupportExo = isSupportExo;
    }

    public void setIsSupportEyeProtection(boolean isSupportEyeProtection) {
        this.isSupportEyeProtection = isSupportEyeProtection;
    }

    public void setIsSupportFirstSeek(boolean isSupportFirstSeek) {
        this.isSupportFirstSeek = isSupportFirstSeek;
    }

    public void setIsSupportPreBuffering(boolean isSupportPreBuffering) {
        this.isSupportPreBuffering = isSupportPreBuffering;
    }

    /**
     * No check ties this value to real key event codes; it is stored as passed.
     */
    public void setLetvKeyCode(int letvKeyCode) {
        this.letvKeyCode = letvKeyCode;
    }

    /**
     * Keeps the passed reference, and null is accepted and later returned by getLetvPlayView.
     */
    public void setLetvPlayView(String letvPlayView) {
        this.letvPlayView = letvPlayView;
    }

    /**
     * Overwrites the previous type with no validation.
     */
    public void setPDevType(int pDevType) {
        this.pDevType = pDevType;
    }

    /**
     * Accepts null and replaces any earlier area; getSalesArea returns exactly this reference.
     */
    public void setSalesArea(String salesArea) {
        this.salesArea = salesArea;
    }
}
