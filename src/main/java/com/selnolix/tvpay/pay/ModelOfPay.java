/*
 * Converts between the page's key=value data and RSA-encrypted Base64 text using the embedded
 * publicKey, and maps decrypted payment-polling results to a ret_code/ret_msg reply. encryption
 * turns the pairs into JSON with toJson, encrypts it, Base64-encodes it, then URL-encodes it.
 * decrypt undoes the Base64 and RSA steps, then passes the JSON to getWebAskString.
 * getWebAskString picks a result code from the pay channel and the trade status. Failures in the
 * crypto steps are caught and leave empty strings behind.
 */
package com.selnolix.tvpay.pay;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selnolix.tvpay.data.JsonOfPolling;
import com.selnolix.tvpay.utils.Base64Utils;
import com.selnolix.tvpay.utils.LogUtil;
import com.selnolix.tvpay.utils.RSAUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付数据加解密及支付结果解析
 */

public class ModelOfPay {

    /**
     * Channel names compared against pay_channel. Any other channel falls to the default branch.
     */
    private static final String WEIXIN = "weixin";
    private static final String ZHIFUBAO = "zhifubao";
    /**
     * Codes written into ret_code, each paired with the matching message below.
     */
    private static final String PAY_FAILURE = "265016";
    private static final String PAY_OK = "0";
    private static final String PAY_CONTINUE = "265017";
    private static final String MSG_PAY_FAILURE = "支付失败";
    private static final String MSG_PAY_OK = "支付成功";
    private static final String MSG_PAY_CONTINUE = "继续轮询";

    private static final String RET_CODE = "ret_code";
    private static final String RET_MSG = "ret_msg";

    /**
     * Trade status values. The weixin branch tells them apart, while the zhifubao branch only
     * singles out SUCCESS.
     */
    private static final String SUCCESS = "SUCCESS";
    private static final String REFUND = "REFUND";
    private static final String CLOSED = "CLOSED";
    private static final String REVOKED = "REVOKED";
    private static final String PAYERROR = "PAYERROR";
    private static final String USERPAYING = "USERPAYING";
    private static final String NOTPAY = "NOTPAY";
    private static final String FAILED = "FAILED";
    private static final String UNKNOWN = "UNKNOWN";

    // 1024位 public key
    private static final String publicKey_old = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwpOJKLTR0M++MihHm/CxthaidiC1yEBfgRPJCtWD2vY4+AdHirLF5r9FM66D6QBuRLZP3/N++W86tPiz/ogFQ54hp9bBdMnyht7Y0j2CdRDaTSt3b+ru/jwuBrjmTNP47WeEYMtOzJ+nv3Rns7AxzsRas8iX/oTr4ysR8e7/cTQIDAQAB";
    //1024位 public key 2
    private static final String publicKey2_c = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKj6LKs3IKQM0VwdE3g/eP834gt7qdPFGkip74yu9G/U8c7RCfBD9C6G5pRMSXHeW0p0xPLk29FywfmKFlB/wGDhlh8cKfSHqpYU/h6jF1Ajebe+gv5cyb77jXKohIur00XE5GfuAQG6q7r1P7VIpNalJNwtuy0Ph6wSTu+fM/FwIDAQAB";
    //当前使用的 public key
    private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXpnwIFhzhigsAn8Rpl2QhFZwZLD1QKnkdZ+f6/v9y4ptZbF9m03ogcLPSREbxuoZR75ujLx7h+1UbgFhLKpW3X/uUDC6ksxrQoO4biVqhdKY9x215l4OYMNRANakO89eHjhrQcGig24bro6+yXtZZLSMFhpBq5U8H41UU2tIdtQIDAQAB";


    Context mContext;

    public ModelOfPay(Context context) {
        mContext = context;
    }

    /**
     * 使用公钥对数据解密
     */
    public String decrypt(String strParams) {
        LogUtil.i("strParams:" + strParams);
        // Input must be the Base64 form of RSA ciphertext made with the matching private key.
        byte[] byteParams = Base64Utils.decode(strParams);
        String dest_params = "";
        try {
            // The decrypted bytes become a String in the platform default charset. On any failure
            // dest_params stays empty, Gson parses that to null, and the method returns an empty
            // string.
            dest_params = new String(RSAUtils.decryptByPublicKey(byteParams, publicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dest_params = dest_params.trim();
        LogUtil.i("dest_params:" + dest_params);
        String str = getWebAskString(dest_params);
        LogUtil.i("getWebAskString:" + str);
        return str;
    }

    /**
     * 使用公钥对数据加密
     */
    public String encryption(String source) {
        String ret = "";
        LogUtil.i("source:" + source);
        String dest_params = "";
        // An empty source makes toJson return an empty string, so zero bytes get encrypted.
        String jsonSource = toJson(source);
        LogUtil.i("jsonSource:" + jsonSource);
        try {
            // getBytes() uses the platform default charset, so the bytes of non-ASCII values
            // depend on it.
            byte[] encryptedData1 = RSAUtils.encryptByPublicKey(jsonSource.getBytes(), publicKey);
            dest_params = Base64Utils.encode(encryptedData1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 对dest_params进行url编码并返回
        try {
            // Base64's '+', '/' and '=' become %2B, %2F and %3D. If encryption failed, this
            // encodes the empty string and returns it.
            ret = URLEncoder.encode(dest_params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public String getWebAskString(String data) {
        // Empty input makes Gson return null, which gives an empty reply.
        JsonOfPolling jsonData = new Gson().fromJson(data, JsonOfPolling.class);
        if (jsonData == null) {
            return "";
        }

        LogUtil.i("jsonData：" + jsonData.toString());
        String code = "";
        String msg = "";
        // The channel picks the status table. An unknown channel leaves code and msg empty, so the
        // reply is "ret_code=&ret_msg=".
        switch (jsonData.getPay_channel()) {
            case ZHIFUBAO:
                switch (jsonData.getTrade_status()) {
                    case SUCCESS:
                        code = PAY_OK;
                        break;
                    case "FAILED":
                    case "UNKNOWN":
                    // For zhifubao, every status other than SUCCESS, failures included, maps to
                    // continue polling.
                    default:
                        code = PAY_CONTINUE;
                        break;
                }
                break;
            case WEIXIN:
                switch (jsonData.getTrade_status()) {
                    case SUCCESS:
                        code = PAY_OK;
                        break;
                    case REFUND:
                    case CLOSED:
                    case REVOKED:
                    case PAYERROR:
                        // Only the weixin branch reports a definite failure, with code 265016.
                        code = PAY_FAILURE;
                        break;
                    case USERPAYING:
                    case NOTPAY:
                    case FAILED:
                    case UNKNOWN:
                    // Any status not listed here also maps to continue polling.
                    default:
                        code = PAY_CONTINUE;
                        break;
                }
                break;
            default:
                LogUtil.i("渠道不对" + jsonData.getPay_channel());
                break;
        }
        switch (code) {
            case PAY_OK:
                msg = MSG_PAY_OK;
                break;
            case PAY_FAILURE:
                msg = MSG_PAY_FAILURE;
                break;
            case PAY_CONTINUE:
                msg = MSG_PAY_CONTINUE;
                break;
        }

        // Example: weixin with status CLOSED gives "ret_code=265016&ret_msg=支付失败".
        return RET_CODE + "=" + code + "&" + RET_MSG + "=" + msg;
    }

    /**
     * 将 key=value&key=value 形式的参数转为json字符串
     */
    public String toJson(String source) {
        // Null or empty input returns an empty string, not "{}".
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        Map<String, String> map = new LinkedHashMap<>();
        String lastKey = null;
        // split drops trailing empty pieces, so "a=1&&" yields only "a=1".
        for (String pair : source.split("&")) {
            int idx = pair.indexOf('=');
            // A piece with no '=' that follows a key belongs to the previous value. For example,
            // "a=1&b=x&y" gives {"a":"1","b":"x&y"}, and the empty piece from "a=1&&b=2" turns a
            // into "1&".
            if (idx < 0 && lastKey != null) {
                map.put(lastKey, map.get(lastKey) + "&" + pair);
                continue;
            }
            // A leading piece with no '=' becomes a key with an empty value. Only the first '='
            // splits, so "k=a=b" maps k to "a=b". A repeated key overwrites the value but keeps
            // its first position.
            lastKey = idx < 0 ? pair : pair.substring(0, idx);
            map.put(lastKey, idx < 0 ? "" : pair.substring(idx + 1));
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(map);
    }
}
