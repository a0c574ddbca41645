/*
 * Holds one payment request's parameters as strings and offers two views of them. getRequestData
 * returns a map keyed by the snake_case parameter names. toString joins the non-empty fields into
 * an "&"-separated key=value string, which is what KKPayClient and AuthenticationPresenter pass
 * on. Each validate method checks one field and either throws or returns true, never false.
 * payAmount and useSelnolixUserSys are stored as strings, and their typed setters convert into
 * that form.
 */
package com.selnolix.tvpay.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private String randomNum;
    private String sign;
    private String accessToken;
    private String openId;
    private String deviceId;
    private String cpId;
    private String appId;
    private String goodsId;
    private String cpOrderId;
    private String price;
    /**
     * Holds "0" or "1" when set through the boolean setter; the String overload stores any value.
     */
    private String useSelnolixUserSys;
    private String goodsName;
    /**
     * Both setPayAmount overloads write this string, and getPayAmount parses it back into an int.
     */
    private String payAmount;


    private String appUserId;
    private String distributionChannels;
    private String cpPrivateInfo;
    private String notifyUrl;
    private String wifi_mac;
    private String androidId;

    public String getAccessToken() {
        return accessToken;
    }


    public String getAndroidId() {
        return androidId;
    }

    public String getAppId() {
        return appId;
    }


    public String getAppUserId() {
        return appUserId;
    }

    public String getCpId() {
        return cpId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCpPrivateInfo() {
        return cpPrivateInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDistributionChannels() {
        return distributionChannels;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Integer.valueOf throws NumberFormatException when payAmount is null or not numeric, so an
     * unset amount raises an exception here instead of returning 0.
     */
    public int getPayAmount() {
        return Integer.valueOf(payAmount);
    }

    public String getPrice() {
        return price;
    }

    public String getRandomNum() {
        return randomNum;
    }

    /**
     * 获得请求参数集合
     * @return
     */
    public Map<String, String> getRequestData() {
        // Every key is put even when its value is null. randomnum, sign, wifi_mac and android_id
        // are left out here, although toString includes them.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", accessToken);
        map.put("openid", openId);
        map.put("device_id", deviceId);
        map.put("cp_id", cpId);
        map.put("app_id", appId);
        map.put("goods_id", goodsId);
        map.put("goods_name", goodsName);
        map.put("cp_order_id", cpOrderId);
        map.put("price", price);
        map.put("pay_amount", payAmount);
        map.put("use_selnolix_user_sys", useSelnolixUserSys);
        map.put("app_user_id", appUserId);
        map.put("distribution_channels", distributionChannels);
        map.put("cp_private_info", cpPrivateInfo);
        map.put("notify_url", notifyUrl);
        return map;
    }

    public String getSign() {
        return sign;
    }

    public String getUseSelnolixUserSys() {
        return useSelnolixUserSys;
    }

    public String getWifi_mac() {
        return wifi_mac;
    }


    public boolean isUseSelnolixUserSys() {
        // Returns true only for "0": "0" means the Selnolix user system, while "1" or null count as
        // not using it.
        return TextUtils.equals(useSelnolixUserSys, "0");
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistributionChannels(String distributionChannels) {
        this.distributionChannels = distributionChannels;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = String.valueOf(payAmount);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 设置是否使用康佳用户系统。
     * @param useSelnolixUserSys 为true使用康佳用户系统，false为不使用
     */
    public void setUseSelnolixUserSys(boolean useSelnolixUserSys) {
        // true maps to "0" and false to "1", the same coding that isUseSelnolixUserSys reads back.
        this.useSelnolixUserSys = useSelnolixUserSys ? "0" : "1";
    }

    public void setWifi_mac(String wifi_mac) {
        this.wifi_mac = wifi_mac;
    }

    /**
     * 拼接请求参数
     * @return
     */
    @Override
    public String toString() {
        // Keys appear in this fixed order, and each one is written with a leading "&" that the
        // final substring removes.
        StringBuilder builder = new StringBuilder();

        // TextUtils.isEmpty is true for both null and "", so unset and blank fields are both
        // skipped.
        if (!TextUtils.isEmpty(accessToken)) {
            builder.append("&access_token=").append(accessToken);
        }
        if (!TextUtils.isEmpty(openId)) {
            builder.append("&openid=").append(openId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            builder.append("&device_id=").append(deviceId);
        }
        if (!TextUtils.isEmpty(randomNum)) {
            builder.append("&randomnum=").append(randomNum);
        }
        // sign is appended without an emptiness check, so the builder is never empty and
        // substring(1) always has a character to drop. A null sign is written as the text "null".
        builder.append("&sign=").append(sign);
        if (!TextUtils.isEmpty(cpId)) {
            builder.append("&cp_id=").append(cpId);
        }
        if (!TextUtils.isEmpty(appId)) {
            builder.append("&app_id=").append(appId);
        }
        if (!TextUtils.isEmpty(goodsId)) {
            builder.append("&goods_id=").append(goodsId);
        }
        if (!TextUtils.isEmpty(goodsName)) {
            builder.append("&goods_name=").append(goodsName);
        }
        if (!TextUtils.isEmpty(cpOrderId)) {
            builder.append("&cp_order_id=").append(cpOrderId);
        }
        if (!TextUtils.isEmpty(price)) {
            builder.append("&price=").append(price);
        }
        if (!TextUtils.isEmpty(payAmount)) {
            builder.append("&pay_amount=").append(payAmount);
        }
        if (!TextUtils.isEmpty(useSelnolixUserSys)) {
            builder.append("&use_selnolix_user_sys=").append(useSelnolixUserSys);
        }
        if (!TextUtils.isEmpty(appUserId)) {
            builder.append("&app_user_id=").append(appUserId);
        }
        if (!TextUtils.isEmpty(distributionChannels)) {
            builder.append("&distribution_channels=").append(distributionChannels);
        }
        if (!TextUtils.isEmpty(cpPrivateInfo)) {
            builder.append("&cp_private_info=").append(cpPrivateInfo);
        }
        if (!TextUtils.isEmpty(notifyUrl)) {
            builder.append("&notify_url=").append(notifyUrl);
        }
        if (!TextUtils.isEmpty(wifi_mac)) {
            builder.append("&wifi_mac=").append(wifi_mac);
        }
        if (!TextUtils.isEmpty(androidId)) {
            builder.append("&android_id=").append(androidId);
        }

        // Drops the leading "&". For example, with accessToken "t" and sign "s" set,
        // "&access_token=t&sign=s" becomes "access_token=t&sign=s". Values are appended as they
        // are, without encoding.
        return builder.toString().substring(1);
    }


    /**
     * An empty value throws NullPointerException, and a value that is not all digits throws
     * IllegalStateException. For example, "12a" fails and "0012" passes.
     */
    public boolean validateAppId() {
        if (TextUtils.isEmpty(appId)) {
            throw new NullPointerException("app_id should not be NULL!");
        } else if (!TextUtils.isDigitsOnly(appId)) {
            throw new IllegalStateException("invalid app_id!");
        }
        return true;
    }


    /**
     * Same rules as validateAppId, applied to cpId.
     */
    public boolean validateCpId() {
        if (TextUtils.isEmpty(cpId)) {
            throw new NullPointerException("cp_id should not be NULL!");
        } else if (!TextUtils.isDigitsOnly(cpId)) {
            throw new IllegalStateException("invalid cp_id!");
        }
        return true;
    }


    /**
     * Checks only that the value is non-empty; its format is not checked.
     */
    public boolean validateCpOrderId() {
        if (TextUtils.isEmpty(cpOrderId)) {
            throw new NullPointerException("cp_order_id should not be NULL!");
        }
        return true;
    }


    /**
     * Presence check only, with the same NullPointerException style as the other checks.
     */
    public boolean validateDistributionChannels() {
        if (TextUtils.isEmpty(distributionChannels)) {
            throw new NullPointerException("distributionChannels should not be EMPTY!");
        }
        return true;
    }


    public boolean validateGoodsId() {
        if (TextUtils.isEmpty(goodsId)) {
            throw new NullPointerException("goods_id should not be NULL!");
        }
        return true;
    }


    public boolean validateGoodsName() {
        if (TextUtils.isEmpty(goodsName)) {
            throw new NullPointerException("goods_name should not be NULL!");
        }
        return true;
    }


    /**
     * Zero passes here, and only negatives raise IllegalStateException. A non-numeric value such
     * as "abc" throws NumberFormatException from getPayAmount instead.
     */
    public boolean validatePayAmount() {
        if (TextUtils.isEmpty(payAmount)) {
            throw new NullPointerException("pay_amount should not be EMPTY!");
        } else if (getPayAmount() < 0) {
            throw new IllegalStateException("invalid pay_amount!");
        }
        return true;
    }


    /**
     * Float.valueOf parses the text: "-1" throws IllegalStateException, "abc" throws
     * NumberFormatException, and "0" passes.
     */
    public boolean validatePrice() {
        if (TextUtils.isEmpty(price)) {
            throw new NullPointerException("price should not be EMPTY!");
        } else if (Float.valueOf(price) < 0){
            throw new IllegalStateException("invalid price!");
        }
        return true;
    }


    public boolean validateSign() {
        if (TextUtils.isEmpty(sign)) {
            throw new NullPointerException("sign should not be EMPTY!");
        }
        return true;
    }


    public boolean validateUseSelnolixUserSys() {
        if (TextUtils.isEmpty(useSelnolixUserSys)) {
            throw new NullPointerException("use_selnolix_user_sys should not be EMPTY!");
        }
        return true;
    }


    /**
     * Stored without parsing, so a bad value only surfaces later, in getPayAmount or
     * validatePayAmount.
     */
    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Stored as given; isUseSelnolixUserSys treats any value other than "0" as not using the user
     * system.
     */
    public void setUseSelnolixUserSys(String useSelnolixUserSys) {
        this.useSelnolixUserSys = useSelnolixUserSys;
    }
}
