/*
 * Has two roles. It parses an order status reply (state and optional is_callback) for ScanRunner,
 * and it provides static device lookups for PelrarenPaySdk.init. The Ethernet MAC comes from
 * NetworkInterface first and, if that finds nothing, from parsed netcfg output. The device id is
 * read by reflection from a platform class loaded by name, with a fixed default when that fails.
 */
package com.pelraren.pay.response;

import android.util.Log;

import com.pelraren.pay.common.ReflectUtils;
import com.pelraren.pay.common.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayStatus {

    private int state;//订单状态
    /**
     * Stays 0 when is_callback is absent, which ScanRunner reads as not yet confirmed.
     */
    private int    callbackFlag;

    public PayStatus(String responseText) {

        try {
            JSONObject json = new JSONObject(responseText);
            // A missing or non-integer state ends parsing and leaves state at 0.
            this.state = json.getInt("state");
            if (json.has("is_callback")){
                this.callbackFlag = json.getInt("is_callback");//0：第三方未返回付款成功标识 1：第三方已返回付款成功标识
            }


        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

    /**
     * Matches netcfg lines made of name, UP or DOWN, address/prefix, other fields, then MAC.
     * Returns the upper-cased MAC of the first line whose lower-cased name matches the pattern, or
     * null on no match or any exception.
     */
    private static String findMacViaNetcfg(String name_pattern_rgx) {
        try {
            Process process = Runtime.getRuntime().exec("netcfg");
            BufferedReader rr = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            // Output is read only after netcfg exits; ready() then ends the loop once the buffered
            // output is drained.
            process.waitFor();
            String line;
            Pattern pattern = Pattern
                    .compile(
                            "^([a-z0-9]+)\\s+(UP|DOWN)\\s+([0-9./]+)\\s+.+\\s+([0-9a-f:]+)$",
                            Pattern.CASE_INSENSITIVE);
            Matcher matcher;
            while (rr.ready()) {
                if ((line = rr.readLine()) == null)
                    break;
                matcher = pattern.matcher(line);
                if (!matcher.matches())
                    continue;
                String name = matcher.group(1).toLowerCase(Locale.CHINA);
                String status = matcher.group(2);
                String addr = matcher.group(3);
                String mac = matcher.group(4).toUpperCase(Locale.CHINA);

                Log.d("pay_log_l","match success name::"+name +"  status::"+status +"  addr::"+addr +"  mac::"+mac);

                if (name.matches(name_pattern_rgx))
                    return mac;
            }
        } catch (Exception e) {

        }
        return null;
    }

    private static String findMacViaInterfaces(String name_pattern_rgx) {
        try {
            // Looked up by reflection, so if the method is absent the catch returns an empty
            // string.
            Method getHardwareAddress = NetworkInterface.class
                    .getMethod("getHardwareAddress");
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            NetworkInterface ni;
            while (en.hasMoreElements()) {
                ni = en.nextElement();
                getHardwareAddress.invoke(ni);
                byte[] mac = (byte[]) getHardwareAddress.invoke(ni);
                if (mac != null) {
                    String name = ni.getName()
                            .toLowerCase(Locale.CHINA);
                    StringBuilder sbr = new StringBuilder();
                    // Each byte becomes two upper-case hex digits, and colons go between them;
                    // %02X prints a negative byte unsigned, so (byte)0xAB gives AB.
                    for (byte b : mac) {
                        if (sbr.length() > 0)
                            sbr.append(":");
                        sbr.append(String.format("%02X", b));
                    }
                    String m = sbr.toString();
                    Log.d("pay_log_l","-------name::"+name +"  mac::"+m +"  name_pattern_rgx::"+name_pattern_rgx);
                    if (name.matches(name_pattern_rgx))
                        return m;
                }
            }
        } catch (Exception e) {

        }
        // No match or any exception yields an empty string here, unlike the netcfg finder's null.
        return "";
    }

    /**
     * Keeps the fixed default unless the reflective lookup returns a non-empty value; any failure,
     * such as the class being absent, leaves the default.
     */
    public static String getPid() {

        String pid = "AAAAA";
        try {

            // Calls the static getInstance on the class found by name, then getEnvironment on that
            // instance with the gimi_pid key.
            String value = (String) ReflectUtils.wrap(ReflectUtils.forName("com.mstar.android.tvapi.common.TvManager")
                    .invoke("getInstance", new Object[0]).get()).invoke(
                    "getEnvironment", "gimi_pid").get();
            if (!StringUtils.isEmpty(value)){
                pid = value;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return pid;
    }

    /**
     * Only interfaces named eth plus digits match, for example eth0 or eth12; netcfg is tried only
     * when NetworkInterface gives an empty result.
     */
    public static String getEthernetMac() {

        String eth0 = findMacViaInterfaces("eth[0-9]+");
        if (StringUtils.isEmpty(eth0))
            eth0 = findMacViaNetcfg("eth[0-9]+");
        if (!StringUtils.isEmpty(eth0))
            eth0 = eth0.toUpperCase();
        return eth0;
    }

    public int getState() {
        return state;
    }

    public int getCallbackFlag() {
        return callbackFlag;
    }
}
