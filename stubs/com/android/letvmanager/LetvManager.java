package com.android.letvmanager;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the LeTV TV platform's device manager (com.android.letvmanager.LetvManager), which
 * exists only on LeTV TV firmware. It describes this machine as a plain LeTV TV: the model and
 * versions come from android.os.Build, the device is a TV (type 1) on no known platform, holds no
 * keys, serial or vendor domains, supports none of the optional hardware, and its event reports
 * go nowhere.
 */
public class LetvManager {

    private boolean reportLogRunning;

    public LetvManager(Context context) {
    }

    public static String getLetvModel() {
        return Build.MODEL;
    }

    public static int getLetvDeviceType() {
        return 1;
    }

    public static int getLetvPlatform() {
        return -1;
    }

    public static int getLetvZone() {
        return 0;
    }

    public static int getLetvCarrierState(Context context) {
        return -1;
    }

    public static int getLetvMotionCamera(Context context) {
        return 0;
    }

    public static int getLetvVoice(Context context) {
        return 0;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLetvHwVersion() {
        return Build.HARDWARE;
    }

    public static String getLetvSwVersion() {
        return Build.DISPLAY;
    }

    public static String getLetvReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLetvDimensions() {
        return "2D";
    }

    public static String getDevice(String key) {
        return null;
    }

    public static String getID() {
        return null;
    }

    public static String getLetvSn() {
        return null;
    }

    public static String getLetvMac() {
        return null;
    }

    public static String getLetvDeviceKey() {
        return null;
    }

    public static String getLetvAntitheftKey(Context context, String permission) {
        return null;
    }

    public static String getPermissionsDevice(Context context, String name, String permission) {
        return null;
    }

    public static String getDomain(Context context, String system) {
        return null;
    }

    public static String getGeneralParam() {
        return null;
    }

    public static String getLetvUA(Context context) {
        return null;
    }

    public static String getLetvUiType() {
        return null;
    }

    public static String getLetvUiVersion() {
        return null;
    }

    public static String getProductModality() {
        return null;
    }

    public static String getSaleArea(Context context) {
        return null;
    }

    public static boolean isLetv4K() {
        return false;
    }

    public static boolean isLetvDtmb() {
        return false;
    }

    public static boolean isSupportDualDecode() {
        return false;
    }

    public static boolean isSupportEyeProtection() {
        return false;
    }

    public static boolean isSupportFarSpeak() {
        return false;
    }

    public static boolean isSupportMotionSensor() {
        return false;
    }

    public void reportEvent(String event, String category, String name, HashMap<String, String> values) {
    }

    public void reportBatchEvent(String event, List<String> types, List<String> values, List<HashMap<String, String>> params) {
    }

    public void onReportToCloud(String event, String message) {
    }

    public void onReportKuyun(Context context, String versionCode, Map<String, String> params) {
    }

    public boolean isRunReportLog() {
        return reportLogRunning;
    }

    public void startReportLog() {
        reportLogRunning = true;
    }

    /**
     * Accepted only once the report log runs.
     */
    public boolean onReportLog(String type, String message, String data) {
        return reportLogRunning;
    }

    public void onReportLog(String url, String note, Map<String, String> values) {
    }
}
