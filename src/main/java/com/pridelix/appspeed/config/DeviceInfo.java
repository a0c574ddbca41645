/*
 * Plain holder for device facts (manufacturer, model, OS name and version, and an identifier), set
 * one by one and read back through getters. getOsLabel combines OS name and version into one
 * string.
 */
package com.pridelix.appspeed.config;

/**
 * 终端设备基本信息.
 */
public class DeviceInfo {

    /**
     * 终端设备厂商
     */
    private String manufacturer;
    /**
     * 终端设备型号
     */
    private String model;
    /**
     * 终端系统名
     */
    private String osName;
    /**
     * 终端系统版本
     */
    private String osVersion;
    /**
     * 终端设备标识
     */
    private String deviceId;

    public DeviceInfo() {
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsName(final String osName) {
        this.osName = osName;
    }

    /**
     * 获取终端设备厂商
     *
     * @return 终端设备厂商
     */
    public String getManufacturer() {
        return manufacturer;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public void setManufacturer(final String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * 获取终端操作系统类型
     */
    public String getOsName() {
        return osName;
    }

    /**
     * 获取终端操作系统版本
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 获取终端操作系统描述
     *
     * @return 系统名/系统版本
     */
    public String getOsLabel() {
        // Joins with a slash: osName "Android" and osVersion "10" give "Android/10".
        // StringBuffer.append writes an unset field as the text "null", giving for example
        // "null/10".
        return new StringBuffer().append(osName).append("/").append(osVersion).toString();
    }

    /**
     * 获取终端设备标识
     *
     * @return 终端设备标识
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取终端设备型号
     *
     * @return 设备型号
     */
    public String getModel() {
        return model;
    }

}
