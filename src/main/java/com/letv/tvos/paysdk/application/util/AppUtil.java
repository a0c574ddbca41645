/*
 * Static helpers for the payment SDK: an MD5 hex digest, the sign source string built from two
 * secrets and sorted parameters, the app's meta-data, version code and version name,
 * installed-package checks, and error-code descriptions. The methods keep no state. getSign sorts
 * through ParamsComparator, and isAppInstalled reads its list from getAllInstalledAppInfo. Package
 * lookups catch NameNotFoundException and fall back to null, 0 or "" instead of throwing.
 */
package com.letv.tvos.paysdk.application.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.tvos.paysdk.AppConfig.ErrorInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppUtil {
    
    /**
     * Returns the 32-character lowercase hex digest of the UTF-8 bytes of source; a null source
     * throws NullPointerException.
     */
    public static String MD5(String source) throws UnsupportedEncodingException,
                                           NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.getDigestLength();
        md5.reset();
        md5.update(source.getBytes("UTF-8"));
        byte[] result = md5.digest();
        StringBuffer sb = new StringBuffer(result.length * 2);
        for (int i = 0; i < result.length; i++) {
            int v = result[i] & 0xFF;
            // Each byte must give two hex digits, so values below 16 get a leading zero: 0x0A
            // becomes "0a" rather than "a".
            if (v < 16) sb.append("0");
            sb.append(Integer.toHexString(v));
        }
        final String resultValue = sb.toString();
        return resultValue.toString();
    }
    
    public static List<ApplicationInfo> getAllInstalledAppInfo(Context context) {
        PackageManager pManager = context.getPackageManager();
        List<ApplicationInfo> packageInfo = pManager.getInstalledApplications(0);
        return packageInfo;
    }
    
    /**
     * Returns null when the package has no meta-data bundle or cannot be found.
     */
    public static String getMetaData(Context context, String key) {
        String metaData = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != packageInfo.applicationInfo.metaData) {
                Bundle bundle = packageInfo.applicationInfo.metaData;
                if (bundle != null) {
                    // String.valueOf turns an absent key into the text "null", not a null
                    // reference, and turns a non-string value such as the integer 5 into "5".
                    metaData = String.valueOf(bundle.get(key));
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }
    
    /**
     * Scans the ErrorInfo constants in declaration order and returns the detail description of the
     * first one whose code equals errCode, or "" when none matches.
     */
    public static String getNetDetailErrorDescription(int errCode) {
        String description = "";
        for (int i = 0; i < ErrorInfo.values().length; i++) {
            if (ErrorInfo.values()[i].getErrorCode() == errCode) {
                description = ErrorInfo.values()[i].getDetailDesc();
                break;
            }
        }
        return description;
    }
    
    /**
     * Builds the URL-encoded sign source: both secrets followed by the
     * "key=value" pairs in sorted order.
     */
    public static String getSign(String clientSecret, String secretParam,
                                 Map<String, String> paramsVector) {
        StringBuilder stringToBeMD5 = new StringBuilder();
        stringToBeMD5.append(clientSecret);
        stringToBeMD5.append(secretParam);
        List<String> paramsMapList = new ArrayList<String>();
        Iterator<Map.Entry<String, String>> iterator = paramsVector.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            final String key = entry.getKey();
            final String value = entry.getValue();
            final StringBuilder sb = new StringBuilder();
            sb.append(key).append("=").append(value);
            paramsMapList.add(sb.toString());
        }
        // Sorting whole "key=value" strings makes '=' part of the order, so "a=2" sorts before
        // "ab=1" because '=' comes before 'b'. For example, secrets "S" and "P" with {b=2, a=1}
        // give "SPa=1b=2", which is encoded as "SPa%3D1b%3D2".
        Collections.sort(paramsMapList, new ParamsComparator());
        for (String param : paramsMapList) {
            stringToBeMD5.append(param);
        }
        String MD5Source = null;
        try {
            // This step only encodes, so the caller must hash the result. Java always supports
            // UTF-8, so the catch and its null return are not reached.
            MD5Source = URLEncoder.encode(stringToBeMD5.toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return MD5Source;
    }
    
    /**
     * Returns 0 when the app's own package cannot be found.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    public static String getVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pinfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * The match on the package name is exact and case-sensitive; an empty name or an empty
     * installed list gives false.
     */
    public static boolean isAppInstalled(Context context, String pcgNameStr) {
        List<ApplicationInfo> appList = getAllInstalledAppInfo(context);
        if (appList == null || appList.size() == 0 || TextUtils.isEmpty(pcgNameStr)) {
            return false;
        }
        Iterator<ApplicationInfo> appIterator = appList.iterator();
        while (appIterator.hasNext()) {
            ApplicationInfo applicationInfo = appIterator.next();
            if (applicationInfo.packageName.equals(pcgNameStr)) {
                return true;
            }
        }
        return false;
    }
    
    public static void main(String[] args) {
    }
    
}
