/*
 * Holds what a UUC client needs: the context, the UUCWrapper from UUCWrapper.getInstance, a
 * private SharedPreferences file named uuc and a Random. It also exposes error codes and
 * preference key names. The preferences and the Random are static, so each new UUCProxy replaces
 * the ones seen by every instance.
 */
package com.selnolix.tvpay.uuc;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolix.account.wrapper.UUCWrapper;

import java.util.Random;

import javax.sql.ConnectionEvent;

public class UUCProxy {

    private Context context;
    private UUCWrapper uucWrapper;
    private static SharedPreferences preferences;

    public static final String ACCESS_TOKEN = "access_token";
    public static final String RANDOM_NUM = "random_num";
    public static final String SIGN_KEY = "sign_key";

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Codes 101 to 104 let callers tell apart why a UUC operation failed.
     */
    public static final int CONNECT_UUC_FAILED = 101; // 连接UUC失败
    public static final int LOSE_ACCESS_TOKEN = 102; // 失去access_token(TV未登录)
    public static final int BIND_SERVICE_ERROR = 103; // 绑定UUC服务失败
    public static final int UNKNOWN_FAILURE = 104; // 未知失败

    private UUCReceiver uucReceiver;

    private static Random random;

    private static final String UUC_STATE_CHANGED = "com.selnolix.uuc.STATE_CHANGED";

    public UUCProxy(Context context) {
        this.context = context;
        uucWrapper = UUCWrapper.getInstance(context);

        preferences = context.getSharedPreferences("uuc", Context.MODE_PRIVATE);

        random = new Random();
    }

    public void init(ConnectionEvent initListener) {

    }

}
