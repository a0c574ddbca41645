/*
 * Holds descriptive strings about the host app (name, version code and name, package name, system
 * info) plus a storage directory, all filled through setters. Setting the storage directory also
 * tries to create that directory on disk.
 */
package com.pridelix.appspeed.config;

import java.io.File;

/**
 * 客户APP信息
 */
public class AppInfo {

    private String appName;
    private String versionCode;
    private String packageName;
    private String systemInfo;
    private String storageDir;
    private String versionName;

    public AppInfo() {
    }

    /**
     * 获取应用名称
     *
     * @return 应用名称
     */
    public String getAppName() {
        return appName;
    }


    /**
     * 获取应用版本code
     *
     * @return app的版本号
     */
    public String getVersionCode() {
        return versionCode;
    }


    /**
     * 获取终端系统信息
     *
     * @return 终端信息
     */
    public String getSystemInfo() {
        return systemInfo;
    }

    /**
     * 获取包名
     *
     * @return 　返回包名
     */
    public String getPackageName() {
        return packageName;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }


    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(final String versionCode) {
        this.versionCode = versionCode;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public void setSystemInfo(final String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public String getStorageDir() {
        return storageDir;
    }

    /**
     * The path is stored before the File is built, so a null dir leaves the field null and then
     * throws NullPointerException from the File constructor, outside the try. If mkdirs throws,
     * for example a SecurityException, the field is reset to an empty string. A false return from
     * mkdirs leaves the given path stored.
     */
    public void setStorageDir(final String dir) {
        this.storageDir = dir;
        File returnFile = new File(storageDir);
        if (!returnFile.exists()) {
            try {
                returnFile.mkdirs();
            } catch (Exception e) {
                storageDir = "";
            }
        }
    }

}
