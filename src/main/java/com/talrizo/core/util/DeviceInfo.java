/*
 * Queries the Android device and its network: connectivity type, whether a mobile connection goes
 * through a WAP proxy, SIM operator codes, external storage state and device identifiers. Most
 * methods catch their exceptions and return a default value instead of failing. Two identifiers
 * are cached in static fields. When its cache is empty, getDeviceId2 picks a value from a file on
 * external storage, the telephony device ID or a stored UUID, then writes the choice back to that
 * file for reuse.
 */
package com.talrizo.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import com.talrizo.core.app.AppManager;

public final class DeviceInfo {

    /**
     * Process-wide cache filled by getDeviceId2. Once it is non-empty, later calls return it
     * without touching storage or telephony.
     */
    private static String deviceId;
    
    /**
     * Looks up the preferred APN row in the carriers provider. If the connection's extra info is
     * non-blank and differs (ignoring case) from that APN name, the answer is whether the extra
     * info contains "WAP". Otherwise the answer is whether the row sets a non-blank proxy. A
     * missing APN id, no row, or any failure gives false.
     */
    private static boolean isWapNetwork(Context context, NetworkInfo info) {
        String defaultApnId = getDefaultApnId(context);
        if(defaultApnId==null) return false;
        
        Cursor c = null;
        try {
            c = context.getContentResolver().query(carrierUri, null, "_id=?", new String[]{defaultApnId}, null);
            if(c.moveToFirst()) {
                String proxy = c.getString(c.getColumnIndex("proxy"));
                
                String apn = c.getString(c.getColumnIndex("apn"));
                String extraInfo = info.getExtraInfo();
                boolean match = !( extraInfo==null || "".equals(extraInfo.trim()) || extraInfo.equalsIgnoreCase(apn));
                if(match) return extraInfo.toUpperCase().contains("WAP");
                
                return !( proxy==null || "".equals(proxy.trim()) );
            }
        }catch(Exception e) {
        } finally {
            if(c!=null) c.close();
        }   
        
        return false;
    }
    
    /**
     * Provider table of APN rows, queried by _id in isWapNetwork.
     */
    protected static final Uri carrierUri =  Uri.parse("content://telephony/carriers");
    /**
     * Provider row of the preferred APN, read by getDefaultApnId.
     */
    protected static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    
    /**
     * True only for the read-write mounted state; a read-only mount reports a different state and
     * gives false.
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();//获取外部设备状态
        return state.equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * GL ES版本，取自设备配置信息的reqGlEsVersion
     */
    public static final int getGlEsVersion(Context context) {
        // The value packs the major version into the upper 16 bits and the minor into the lower
        // 16, so 0x00030000 means 3.0.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo ci =  am.getDeviceConfigurationInfo();
        return ci.reqGlEsVersion;
    }
    
    /**
     * Returns the first three characters of the SIM operator code and the next two; characters
     * after the fifth are not included. A missing code, or one shorter than five characters,
     * throws inside the try and gives null.
     */
    public static final String[] getSimMccMnc(Context context) {
        try {
            String simOperator = getSimOperator(context);
            return new String[] { simOperator.substring(0, 3), simOperator.substring(3, 5) };
        }catch(Exception ex) {
            return null;
        }
    }

    /**
     * Reads _id from the preferred APN row. A null cursor, an empty cursor or a refused query all
     * land in the catch and give null. The finally block closes any cursor that was opened.
     */
    public static String getDefaultApnId(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(preferApnUri, null, null, null, null);
            c.moveToFirst();
            return c.getString(c.getColumnIndex("_id"));
        }catch(Throwable e) {
            return null;
        }finally {
            if(c!=null) c.close();
        }
    }

    /**
     * Maps a few fixed SIM operator codes to fixed host:port strings. Any other code, or no usable
     * SIM, gives null.
     */
    public static String getCarrierProxy(Context context) {
        try {
            String simOperator = getSimOperator(context);
    
            if("46000".equals(simOperator) || "46002".equals(simOperator)){//中国移动
                return "10.0.0.172:80";
            }
            else if("46001".equals(simOperator)){//中国联通
                return "10.0.0.172:80";
            }
            else if("46003".equals(simOperator)){//中国电信
                return "10.0.0.200:80";
            }
            
            return null;
        }catch(Exception ex) {
            return null;
        }
    }

    /**
     * 判断网络连接是否打开

     * @param context

     * @return boolean

     */

    public static boolean isNetworkConnected(Context context) {

        // True whenever the system reports an active network; its isConnected state is not
        // checked. A failure such as a missing permission gives false.
        boolean bisConnFlag = false;

        try {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = conManager.getActiveNetworkInfo();

            bisConnFlag = netInfo != null;
        } catch (Exception e) {
            bisConnFlag = false;
        }

        return bisConnFlag;

    }


    /**
     * Throws instead of returning an unusable code, so callers treat a missing or too-short code
     * along their existing catch path.
     */
    private static final String getSimOperator(Context context) throws Exception {
        TelephonyManager tmgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tmgr.getSimOperator();
        if(simOperator == null || simOperator.length() < 4) throw new Exception("SimNotExist");
        return simOperator;
    }

    /**
     * True only when the active network is available, connected and of mobile type, and
     * isWapNetwork judges it to use WAP. Other network types and failures give false.
     */
    public static boolean isMobileNetworkAvailable(Context context){
        NetworkInfo mobNetInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager .getActiveNetworkInfo ();
            if(info!=null && info.isAvailable() && info.isConnected()) {
                if(info.getType()==ConnectivityManager.TYPE_MOBILE) {
                    mobNetInfo = info;
                }
            }
        }catch(Exception e) {
        }
        if(mobNetInfo!=null) {
            return isWapNetwork(context, mobNetInfo);
        }
        return false;
    }

    /**
     * Checks the Wi-Fi network entry directly rather than the active network.
     */
    public static boolean isWifiConnected(Context ctx) {
        try {
            //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
     
            //获取网络连接管理的对象
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
     
            //判断当前网络是否已经连接
            if (info != null && info.isConnected()) {
                return true;
            }
        }catch(Exception e) {
            return true;
        }
        return false;             
    }
    
    /**
     * Resolves the ID in this order: the cached field, the UTF-8 contents of the file, the
     * telephony device ID, then a UUID kept in the app's SharedPreferences and created on first
     * use. A candidate counts as missing when it holds nothing but '0' characters, the text "null"
     * and whitespace, e.g. "000000000000000".
     */
    public static String getDeviceId2(Context context) {
        String devId = DeviceInfo.deviceId;
        if(TextUtils.isEmpty(devId)) {
            File f = null;
            try {
                f = new File(Environment.getExternalStorageDirectory(),"TalriZo/.deviceInfo");
                byte[] deviceBytes = ExternalFileStorage.readBytes(f);
                devId = new String(deviceBytes, "utf-8");
            }catch(Exception ex) {
            }
            
            if(TextUtils.isEmpty(devId) || devId.replace("0", "").replace("null", "").trim().length()==0) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    devId = telephonyManager.getDeviceId();
                } catch (Exception e) {
                }
                // In debug mode a non-empty telephony ID of up to 30 characters is discarded, so
                // the stored or new UUID is used instead.
                if(AppManager.getInstance().isDebugMode() && !TextUtils.isEmpty(devId) && devId.trim().length()<=30) {
                    devId = null;
                }
            }
            
            if(TextUtils.isEmpty(devId) || devId.replace("0", "").replace("null", "").trim().length()==0) {
                SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), 0);
                devId = pref.getString("deviceId", null);
                if(TextUtils.isEmpty(devId)) {
                    devId = UUID.randomUUID().toString();
                    pref.edit().putString("deviceId", devId).commit();
                }
            }
            DeviceInfo.deviceId = devId;
            // The chosen ID is written back even when it came from the file. The parent directory
            // is created first, and write failures are ignored while the cached value stays in
            // effect.
            if(f!=null) {
                try {
                    f.getParentFile().mkdirs();
                    ExternalFileStorage.writeBytes(f, devId.getBytes("utf-8"));
                } catch (Exception e) {
                }
            }
        }
        return devId;
    }
    
    /**
     * Splits at the first colon, so "h:80" gives ["h", "80"]. With no colon, or a colon in last
     * place, both entries stay null; null input returns null.
     */
    public static final String[] splitHostPort(String httpHost) {
        if(httpHost==null) return null;
        
        String[] results = new String[2];
        int sep = httpHost.indexOf(":");
        if(sep == -1 || sep == httpHost.length()-1) return results;
        results[0] = httpHost.substring(0, sep);
        results[1] = httpHost.substring(sep+1);
        return results;
    }
    
    private static String androidId;
    
    /**
     * Caches the value from secure settings. A null or blank value is fetched again on the next
     * call.
     */
    public static String getAndroidId(Context context) {
        if(androidId==null || androidId.trim().length()==0) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }catch(Exception ex) {}
        }
        return androidId;
    }
    
    /**
     * Walks every interface and its addresses in enumeration order, returning the first
     * non-loopback address whose text has no "::". Gives null when none qualifies or the
     * interfaces cannot be listed.
     */
    public static String getLocalIpAddress(){  
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();  
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipaddress = inetAddress.getHostAddress().toString();
                        if(!ipaddress.contains("::"))// ipV6的地址  
                            return ipaddress;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }  
}
