/*
 * Static helpers that gather device and network facts: identifiers, model and brand, versions,
 * screen size, connection type, local IP and location. They also cover file, package and list-view
 * tasks. Device IDs are the lowercase hex MD5 of concatenated hardware and SIM values, cached in a
 * static field after first use. Network queries read the active NetworkInfo from
 * ConnectivityManager and map it to int codes or text labels. The constructors store the given
 * Context in a static field that getLocation reads, so a constructor must run before that method.
 */
package com.letv.component.feedback.datautils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.letv.component.feedback.utils.ApnChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Extends Activity, but none of the shown code relies on Activity behaviour; every helper except
 * getLocation is static.
 */
public class LetvUtil extends Activity {
    private static final String TAG = "LetvUtil";
    /**
     * Codes returned by getNetWorkType; every mobile type other than GPRS, EDGE and CDMA maps to
     * NETTYPE_3G.
     */
    public static final int NETTYPE_NO = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_2G = 2;
    public static final int NETTYPE_3G = 3;

    /**
     * Created lazily by getExecutor and shared by all callers.
     */
    private static Executor executor;
    /**
     * Static, so each constructor call replaces the context seen by every instance and by
     * getLocation.
     */
    static Context mContext;
    static File mFile;
    String mmsid, isHd, pcode, version;

    public LetvUtil(Context context) {
        mContext = context;
    }

    public LetvUtil(String mmsid, String isHd, String pcode,
                    String version, Context context) {
        super();
        this.mmsid = mmsid;
        this.isHd = isHd;
        this.pcode = pcode;
        this.version = version;
        mContext = context;
    }

    /**
     * Concatenates IMEI, IMSI, model, brand and Wi-Fi MAC and hashes them, so the same hardware
     * and SIM give the same 32-character hex string. IMEI and MAC contribute an empty string when
     * they cannot be read, and IMSI falls back to generate_DeviceId.
     */
    public static String generateDeviceId(Context context) {
        String str = MD5Helper(
                getIMEI(context) + getIMSI(context) + getDeviceName()
                        + getBrandName() + getMacAddress(context));
        return str;
    }

    /**
     * The same hash without the IMSI; getIMSI uses it as its fallback, so it must not call getIMSI
     * itself or the two would recurse.
     */
    private static String generate_DeviceId(Context context) {
        String str = MD5Helper(getIMEI(context) + getDeviceName() + getBrandName() + getMacAddress(context));
        return str;
    }

    /**
     * Returns the lowercase hex form of the 16-byte MD5 of the UTF-8 bytes, always 32 characters.
     */
    public static String MD5Helper(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(str.getBytes("UTF-8"));
            byte[] digestBytes = digest.digest();
            StringBuilder hexBuilder = new StringBuilder();
            for (int i = 0; i < digestBytes.length; i++) {
                // Masking turns a signed byte into the range 0 to 255, so byte -1 becomes 255 and
                // prints as "ff" rather than as a negative hex value.
                int j = 0xFF & digestBytes[i];
                String hex;
                // Values below 16 give a single hex digit and get a leading zero, so 10 becomes
                // "0a" and every byte takes exactly two characters.
                if (Integer.toHexString(j).length() == 1) {
                    hexBuilder = hexBuilder.append("0");
                    hex = Integer.toHexString(j);
                }else{
                    hex = Integer.toHexString(j);
                }
                hexBuilder = hexBuilder
                        .append(hex);
            }
            return hexBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when MD5 or UTF-8 is unavailable; callers then get an unchecked exception
        // instead of a partial ID.
        throw new RuntimeException("no device Id");
    }

    public static File getFile(String dir, String fileName) {
        // Joins the parts with the platform separator and only builds the path; nothing is created
        // on disk.
        return new File(dir + File.separator + fileName);
    }

    /**
     * Creates the directory named by DownLoadFunction's fileDir, including missing parents, when
     * it does not exist yet.
     */
    public static File getDownloadDir(Context context) {
        String fileDir = DownLoadFunction.getInstance(context).fileDir;
        File downloadDir = new File(fileDir);
        if (!downloadDir.exists()) {

            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    private static String deviceID;

    /**
     * Computes the ID on the first call and reuses the static value afterwards; an empty result is
     * recomputed on the next call.
     */
    public static String getDeviceID(Context context) {
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = LetvUtil.generateDeviceId(context);
        }
        return deviceID;
    }

    public static String getDeviceName() {
        String str = android.os.Build.MODEL;
        if ((str == null) || (str.length() <= 0)) {
            str = "";
        }
        return str;
    }

    public static String getBrandName() {
        String str = android.os.Build.BRAND;
        if ((str == null) || (str.length() <= 0)) {
            str = "";
        }
        return str;
    }

    /**
     * Returns the telephony device ID with spaces removed, or an empty string for a null context,
     * a missing or empty ID, or any exception.
     */
    public static String getIMEI(Context context) {

        if (context == null) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if ((imei != null) && (imei.length() > 0)) {
                imei = imei.replace(" ", "");
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIMSI(Context context) {
        if (context == null) {
            return "";
        }
        // Declared outside the try so the catch can return whatever was assigned before the
        // failure, which may still be null.
        String imsi = null;
        try {
            imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            if ((imsi != null) && (imsi.length() > 0)) {
                imsi = imsi.replace(" ", "");
                if (!TextUtils.isEmpty(imsi)) {
                    return imsi;
                }
            }
            // 没有可用的IMSI时，用设备信息生成一个替代值
            imsi = generate_DeviceId(context);
            return imsi;
        } catch (Exception e) {
            e.printStackTrace();
            return imsi;
        }
    }

    /**
     * Reads the MAC address from the current Wi-Fi connection info; returns an empty string when
     * the context is null, the value is empty, or the lookup throws.
     */
    public static String getMacAddress(Context context) {

        if (context == null) {
            return "";
        }
        try {
            String ethaddress = ((WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                    .getMacAddress();
            if ((ethaddress != null) && (ethaddress.length() > 0)) {
                return ethaddress;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the versionName of the calling package, or an empty string for a null context or
     * when the package is not found.
     */
    public static String getClientVersionName(Context context) {

        if (context == null) {
            return "";
        }

        String ver = "";
        try {

            String pkName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    pkName, 0);
            ver = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return ver;

    }

    public static String getOSVersionName() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * time is milliseconds since the epoch, formatted in the default time zone, so 0 gives
     * "1970-01-01 00:00:00" in UTC; null is returned if formatting throws.
     */
    public static String unixTimeToDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = null;
        try {
            date = format.format(time);
        } catch (Exception e) {
            System.out.println("String转换Date错误，请确认数据可以转换！");
        }
        return date;
    }

    /**
     * 获取屏幕分辨率
     *
     * @return 屏幕分辨率，如：1920*1080
     */
    public static String getResolution(Context aContext) {
        DisplayMetrics dm;
        dm = aContext.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isConnect, this checks isAvailable, so an available network that is still connecting
     * is returned; the result is null when there is no such network or on any exception.
     */
    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        ConnectivityManager cwjManager = null;
        NetworkInfo info = null;
        try {
            cwjManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cwjManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }


    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package; get(0) throws if no task is returned.
     */
    public static boolean isRunningForeground(Context context) {
        String currentPackageName = null;
        boolean rs = false;
        ComponentName cn = (((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1)
                .get(0)).topActivity;
        String currentApp = context.getPackageName();
        currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals(currentApp)) {
            rs = true;
        }
        currentPackageName = null;
        return rs;
    }

    /**
     * Returns -1 when external storage is not mounted, otherwise the free bytes on the download
     * directory's file system. Both factors are long, so large cards do not overflow: 1,000,000
     * blocks of 4096 bytes gives 4,096,000,000.
     */
    public static long getSdcardAvailableSpace(Context c) {
        if (!isSdcardAvailable()) {
            return -1;
        }
        String path = getDownloadDir(c).getAbsolutePath();
        StatFs statFs = new StatFs(path);
        long blocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        long space = blocks * blockSize;
        return space;
    }

    /**
     * Uses the proxy from ApnChecker when one is returned and otherwise connects directly; the
     * connection is only opened, not yet connected.
     */
    public static URLConnection initConnection(URL url, Context context)
            throws IOException {
        URLConnection urlConn = null;
        Proxy proxy = ApnChecker.getProxy(context);
        if (proxy != null) {
            urlConn = (HttpURLConnection) url.openConnection(proxy);
        } else {
            urlConn = (HttpURLConnection) url.openConnection();
        }
        return urlConn;
    }

    /**
     * Returns NETTYPE_NO when no network is active or available and NETTYPE_WIFI for Wi-Fi. Any
     * other network is classified by the telephony network type, so an LTE connection reports
     * NETTYPE_3G.
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return NETTYPE_NO;
        } else {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETTYPE_WIFI;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int type = telephonyManager.getNetworkType();
                if (type == TelephonyManager.NETWORK_TYPE_GPRS
                        || type == TelephonyManager.NETWORK_TYPE_EDGE
                        || type == TelephonyManager.NETWORK_TYPE_CDMA) {
                    return NETTYPE_2G;
                } else {
                    return NETTYPE_3G;
                }
            }
        }
    }

    /**
     * Null or empty input yields an empty string; otherwise every space becomes an underscore, so
     * "Mi Note" becomes "Mi_Note".
     */
    public static String getDataEmpty(String str) {
        String temp = "";
        if (str == null || str.length() <= 0) {
            return temp;
        } else {
            temp = str.replace(" ", "_");

        }
        return temp;
    }

    /**
     * 获取网络类型
     */
    public static String getNetType(Context context) {
        // Returns null when there is no ConnectivityManager or no active network. It returns "3G"
        // for any mobile network regardless of generation, and "wifi" for Wi-Fi and for every
        // other type.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "3G";
        }
        return "wifi";
    }

    /**
     * 获取网络类型
     */
    public static String getNetType2(Context context) {
        // Returns "no net" when nothing active is available. Mobile types map to "2G" for GPRS,
        // CDMA and EDGE, to "4G" for LTE, and to "3G" for all others.
        String result = "no net";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return result;
        }
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            result = "wifi";
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            int nt = telephonyManager.getNetworkType();
            switch (nt) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    result = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    result = "4G";
                    break;
                default:
                    result = "3G";
            }
        }

        return result;
    }

    public static boolean isWifi(Context context) {
        // Built on getAvailableNetWorkInfo, so the result is false when the active network is
        // absent, unavailable, or not Wi-Fi.
        NetworkInfo info = getAvailableNetWorkInfo(context);
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static Executor getExecutor() {
        // The class-level lock means only one executor is created even with concurrent callers;
        // its single thread runs submitted tasks one at a time in submission order.
        synchronized (LetvUtil.class) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            return executor;
        }
    }

    /**
     * 删除指定文件
     */
    public static void deleteFile(final File file) {
        // Deletion runs on a new thread, so this returns before the file is gone; a null file is
        // ignored inside that thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (file == null) {
                    return;
                }
                if (file.exists()) {
                    file.delete();
                }
            }
        }).start();
    }

    /**
     * Instance method that looks up the location service through the stored context. Returns "0.0,0.0" when
     * no last-known fix exists.
     */
    public String getLocation() {
        LocationManager loctionManager;
        String contextService = Context.LOCATION_SERVICE;
        // Reads the static context set by a constructor, so calling this before any constructor
        // has run throws NullPointerException.
        loctionManager = (LocationManager) mContext.getSystemService(contextService);
        double latitude = 0.0;
        double longitude = 0.0;
        // Uses the last GPS fix when the GPS provider is enabled; otherwise it uses the network
        // provider.
        if (loctionManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = loctionManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                latitude = 0.0;
                longitude = 0.0;
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } else {
            LocationListener mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onStatusChanged(String provider, int status,
                                            Bundle extras) {
                }
            };
            // Registers a listener with empty callbacks for network updates every 1000 ms with no
            // distance filter. The returned value comes only from getLastKnownLocation below, not
            // from this listener.
            loctionManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000L, 0.0F,
                    mLocationListener);
            Location location = loctionManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                latitude = 0.0;
                longitude = 0.0;
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        String getLocation = latitude + "," + longitude;
        return getLocation;
    }

    /**
     * 检测相应包名的应用程序是否安装
     *
     * @param pkgName :包名
     */
    public static boolean checkAppIsInstalled(Context context, String pkgName) {
        // Null or empty names count as not installed; any other name counts as installed when the
        // package manager resolves it.
        if (pkgName == null || "".equals(pkgName)) {
            return false;
        }
        try {
            android.content.pm.ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(pkgName,
                            android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sums each item's measured height plus one divider between each pair of items, and sets that
     * sum as the list's height. For example, three 50 px items with 2 px dividers give 150 + 2*2 =
     * 154. Each getView call is passed null, so a fresh view is built for every item.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public static boolean checkHasInstallByFileName(Context context, String fileName) {
        // Treats the text before the first underscore as a package name, so "pkg.name_2.apk"
        // checks "pkg.name"; names without an underscore return false.
        if (fileName.contains("_")) {
            String packageName = fileName
                    .substring(0, fileName.indexOf("_"));
            return checkAppIsInstalled(context, packageName);
        }
        return false;
    }

    /**
     * 检测相应包名的应用程序版本号是否一致
     *
     * @param pkgName：包名
     * @param version:版本
     */
    public static boolean checkPackageAndVersion(Context context, String pkgName,
                                                 String version) {
        if (pkgName == null || "".equals(pkgName)) {
            return false;
        }
        boolean isReDownload = false;
        try {
            @SuppressWarnings("unused")
            android.content.pm.ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(pkgName,
                            android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);
            // The version compared is the installed version name of pkgName.
            String clientVerionName = context.getPackageManager().getPackageInfo(pkgName,
                    android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES).versionName;
            // True means the installed version name does not appear in the given version string.
            // Given " 5.2.1 " and an installed "5.2", the trimmed text contains it, so the result
            // is false; a package that is not installed also gives false.
            isReDownload = !version.trim().contains(clientVerionName);

        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
        return isReDownload;
    }

    /**
     * Reads the eth0 address from sysfs in chunks of 20 chars, drops carriage returns, and trims
     * the trailing newline. Any error is swallowed, and the text read so far is returned, often
     * empty.
     */
    public static String getEthMAC() {
        StringBuffer result = new StringBuffer();
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(
                    "/sys/class/net/eth0/address"));
            char[] macAddress = new char[20];
            int reeoe;
            while ((reeoe = reader.read(macAddress)) != -1) {
                // A full chunk whose last char is not a carriage return is written to standard
                // output instead of being added to the result.
                if (reeoe == 20 && macAddress[19] != '\r') {
                    System.out.print(macAddress);
                } else {
                    for (int i = 0; i < reeoe; i++) {
                        if (macAddress[i] == '\r') {
                            continue;
                        } else {
                            result.append(macAddress[i]);
                        }
                    }
                }
            }


        } catch (Exception eopo) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return result.toString().trim();
    }

    /**
     * Starts chmod 755 on the path and returns without waiting for it to finish or checking its
     * exit code.
     */
    public static void changeFileMode(String path) {
        String command[];
        ProcessBuilder builder;
        command = new String[]{
                "chmod",
                "755",
                path
        };
        builder = new ProcessBuilder(command);
        try {
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Wi-Fi IP when Wi-Fi is connected. Otherwise, if mobile data is available, it
     * returns the first non-loopback address of any interface; it returns null when neither
     * applies or enumeration fails.
     */
    public static String getLocalIpAddress(Context aContext) {
        ConnectivityManager wifiManager = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = wifiManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netInfo = wifiManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiInfo.isConnected()) {
            WifiManager wifiManage = (WifiManager) aContext.getSystemService(Context.WIFI_SERVICE);
            wifiManage.isWifiEnabled();
            WifiInfo wifiinfo = wifiManage.getConnectionInfo();
            int i = wifiinfo.getIpAddress();
            // getIpAddress packs the first octet into the low byte, so shifting by 0, 8, 16 and 24
            // reads the octets in order; 0x0101A8C0 gives 192.168.1.1.
            String Ip = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
                    + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
            return Ip;
        } else if (netInfo != null && netInfo.isAvailable()) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Takes the first non-loopback address found, which may be IPv6 depending
                        // on interface and address order.
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

}
