/*
 * Static helpers that report facts about the running app and device: the primary CPU ABI, the
 * app's label and version from PackageManager, system service handles and the files directory. Two
 * check methods throw a plain Exception whose message names the first failing item.
 * checkPermissions checks a fixed permission list, and verifyHandlerNames compares handler class
 * names at runtime with expected literals. The permission list and name map are built once at
 * class load, and no other state is kept.
 */
package com.pridelix.appspeed.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pridelix.appspeed.log.LogFacade;
import com.albetor.android.matoid.service.mtunnel.HttpHandler;
import com.albetor.android.matoid.service.mtunnel.UdpHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

@SuppressWarnings({"unused"})
public class AppEnvUtil {
    private static final X500Principal DEBUG_CERT_PRINCIPAL = new X500Principal("CN=Android Debug,O=Android,C=US");
    // Checked in this order by checkPermissions, so the exception message is the first entry found
    // denied; Arrays.asList gives a fixed-size list.
    private static final List<String> requiredPermissions = Arrays.asList(
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.CHANGE_WIFI_STATE,
            android.Manifest.permission.GET_TASKS
    );
    // 运行时类名与期望类名对照，用于检测处理类是否被改名
    private static final Map<String, String> handlerClassNames = new HashMap<String, String>() {{
        // The key is the class name as the runtime reports it and the value is the expected
        // literal; iteration follows HashMap order, not the order of these puts.
        put(HttpHandler.class.getName(), "com.albetor.android.matoid.service.mtunnel.HttpHandler");
        put(UdpHandler.class.getName(), "com.albetor.android.matoid.service.mtunnel.UdpHandler");
    }};

    // Any ABI containing "arm" or "ARM" collapses to "arm", so both "armeabi-v7a" and "arm64-v8a"
    // give "arm"; others such as "x86_64" are returned unchanged.
    public static String getCpuAbi() {
        String abi = Build.CPU_ABI;
        // 针对 ARM 架构的处理
        if (abi.contains("arm") || abi.contains("ARM")) {
            abi = "arm";
        }
        return abi;
    }

    /**
     * 获取支持的所有 ABIs
     *
     * @return 支持的 ABI 列表
     */
    public static List<String> getSupportedAbis() {
        // The same two entries are returned on every device, in a new list each call that the
        // caller may modify.
        List<String> supportedAbis = new ArrayList<>();
        supportedAbis.add("arm");
        supportedAbis.add("x86");
        return supportedAbis;
    }

    // Throws on the first entry whose runtime name differs from its literal, with the literal as
    // the message; returns normally only when every pair matches.
    public static void verifyHandlerNames() throws Exception {
        for (Map.Entry<String, String> entry : handlerClassNames.entrySet()) {
            if (!entry.getValue().equals(entry.getKey()))
                throw new Exception(entry.getValue());
        }
    }

    // getSystemService can return null when the service is not available, and this result is
    // passed on unchecked.
    public static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager manager
                = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return manager;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        ConnectivityManager manager
                = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager;
    }

    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    // Falls back to the package name when the lookup throws or gives no info, so a
    // NameNotFoundException yields the raw package name; both caught exceptions are only logged as
    // warnings.
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = AppPackageUtil.getPackageName(context);
        String name = packageName;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    packageName,
                    0);

            if (appInfo != null)
                name = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException | SecurityException ex) {
            LogFacade.warn("MatoUtil", ex.toString());
        }

        return name;
    }

    // Returns null when the package is not found, and may also return null when versionName itself
    // is unset.
    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = AppPackageUtil.getPackageName(context);
        String versionName = null;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null)
                versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.error("MatoUtil", "Could not determine package version");
        }

        return versionName;
    }

    // The int version code becomes its decimal string, for example 42 gives "42"; returns null
    // when the package lookup fails.
    public static String getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = AppPackageUtil.getPackageName(context);
        String versionCode = null;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null)
                versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.error("MatoUtil", "Could not determine package version");
        }

        return versionCode;
    }

    public static void checkPermissions(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();

        for (final String perm : requiredPermissions) {
            // Uses context.getPackageName() here, not AppPackageUtil, and treats only
            // PERMISSION_DENIED as failure.
            if (pm.checkPermission(perm, context.getPackageName()) == PackageManager.PERMISSION_DENIED)
                throw new Exception(perm);
        }
    }
}
