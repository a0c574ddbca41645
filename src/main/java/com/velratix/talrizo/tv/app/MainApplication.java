/*
 * Serves as the application object and as the AppConfig that the core library reads. It supplies
 * configuration values and a device MAC. On startup it first registers itself with AppManager and
 * sets up the navigator modules. It then starts at most one of the SDK inits, chosen by the first
 * PaymentChannelManager check that matches. The MAC comes from the eth0 interface, then from the
 * Wi-Fi manager, then from a fixed fallback, and is reduced to lowercase hex without colons.
 */
package com.velratix.talrizo.tv.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.pridelix.appspeed.core.AppFlow;
import com.pridelix.appspeed.core.WsException;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;
import com.letv.tvos.intermodal.LeIntermodalSdk;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import tv.huan.ad.sdk.HuanAD;

public class MainApplication extends Application implements AppConfig {

    /**
     * Returns the colon-separated uppercase hex address of the interface whose name matches,
     * ignoring case. It returns an empty string when no interface matches, when the match has no
     * address, or when enumeration throws. With a null name, every interface with an address
     * overwrites the result, and the first interface without one ends the search with an empty
     * string.
     */
    private String readInterfaceMac(String interfaceName){
        String result = "";
        try{
            List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for(NetworkInterface networkInterface : networkInterfaceList){
                if(interfaceName!=null && !networkInterface.getName().equalsIgnoreCase(interfaceName)){
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if(mac==null){
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                // %02X on a byte prints two digits even for negative bytes, so the bytes 0x00,
                // 0x1A and 0xFF become "00:1A:FF:" before the trailing colon is dropped.
                for(int i=0; i<mac.length; i++){
                    builder.append(String.format("%02X:", mac[i]));
                }
                // An empty address array leaves the builder empty, so this guard keeps
                // deleteCharAt from running at index -1, and the result is "".
                if(builder.length()>0){
                    builder.deleteCharAt(builder.length()-1);
                }
                result = builder.toString();
            }
        }catch(Exception e){

        }
        return result;
    }


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex has to be installed here, before onCreate runs and before any class from a
        // secondary dex is loaded.
        MultiDex.install(this);
    }


    private String cachedVersionName;
    @Override
    public String getVersionName() {
        // The first successful lookup is cached. A failed lookup leaves the field null, so null is
        // returned and the lookup is tried again on the next call.
        if (cachedVersionName == null) {
            try {
                cachedVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
            }
        }

        return cachedVersionName;
    }

    @Override
    public String getPlatform() {
        return PLATFORMS[1];
    }

    @SuppressLint("DefaultLocale")
    public String getMac() {

        String mac = readInterfaceMac("eth0");
        // An empty string from the eth0 read means no wired address, so the Wi-Fi address is tried
        // next. Only a null from that path selects the fixed fallback.
        if(mac==null || "".equals(mac)){
            mac = readWifiMac(this);
        }
        if (mac == null) {
            mac = "fffffffffff0";
        }
        // For example, "00:1A:FF" becomes "001aff". The lint suppression above covers this
        // locale-free lowercasing.
        mac = mac.replace(":","");
        return mac.toLowerCase();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppManager and the navigator are set up before any channel SDK, because the Dalsaria
        // branch reads the channel from AppManager; AppManager comes first, since the modules that
        // the navigator sets up read the app's context from it.
        AppManager.getInstance().setConfig(this);
        AppNavigator.initModules(this);

        // The checks are exclusive and their order decides which SDK is started. The Dalsaria2
        // check comes before the plain Dalsaria check.
        if(PaymentChannelManager.getInstance().isDalsaria2Channel()) {

            // This branch differs from the next one only in its last argument: a fixed string
            // here, and the channel from AppManager there.
            DalsariaAdManager.init(this,
                    "YOUR_DALSARIA_APP_KEY",
                    "YOUR_DALSARIA_APP_SECRET", "alidb");
        }
        else if(PaymentChannelManager.getInstance().isDalsariaChannel()) {

            DalsariaAdManager.init(this,
                    "YOUR_DALSARIA_APP_KEY",
                    "YOUR_DALSARIA_APP_SECRET", AppManager.getInstance().getChannel());

        }
        else if(PaymentChannelManager.getInstance().isTvhuanChannel()) {
            try {
                // Any exception from this init is caught, so startup continues.
                HuanAD.getInstance().init(Build.BRAND, Build.MODEL, getMac(), this);

                HuanAD.getInstance().setFormalServer(true); //true是正式服，false是测试服
            } catch (Exception e) {
            }
        }
        else if(PaymentChannelManager.getInstance().isLeshiChannel()) {

                LeIntermodalSdk.getInstance().setDebug(false);
                LeIntermodalSdk.getInstance().init(this);
        }
        else if(PaymentChannelManager.getInstance().isWskjChannel()) {
            try {
                AppFlow.autoStart(this, "YOUR_WS_APP_ID");
            } catch (WsException e) {

            }
        }
    }

    private String readWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info!=null? info.getMacAddress() : null;
    }

    @Override
    public String getAppKey() {
        return "wdtv";
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public boolean isTestEnv() {
        return true;
    }

    @Override
    public boolean userServerToAuth() {
        return false;
    }

    // The TV app asks for no location, so ads are never filtered by it.
    @Override
    public boolean isLocationIgnored() {
        return true;
    }
}
