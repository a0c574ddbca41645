/*
 * Static entry points for the host app. login stores the app's callback on the singleton and opens
 * LeLoginActivity for result. The host must forward its onActivityResult here so that
 * LeLoginManager can decode the result and call the stored callback. checkLogin and
 * isSystemAccountState go straight to LeLoginManager.
 */
package com.letv.tvos.intermodal.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.core.log.LetvLogger;
import com.letv.tvos.intermodal.login.activity.LeLoginActivity;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;

public class LeLoginSdk {

    private static final LetvLogger log = new LetvLogger("LeLoginSdk");

    /**
     * Read back by LeLoginManager.onActivityResult through getLoginCallback; each login call
     * overwrites it.
     */
    private LeLoginCallback loginCallback;

    private static volatile LeLoginSdk instance;
    public static LeLoginSdk getInstance(){
        if(instance == null){
            synchronized (LeLoginSdk.class){
                if(instance == null){
                    instance = new LeLoginSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 该方法需要在打开账户中心的AtivityA的onActivityResult方法中调用
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LeLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用户登录
     */
    public static void login(Activity activity, LeLoginCallback loginCallback) {
        getInstance().loginCallback = loginCallback;
        LeLoginActivity.start(activity);
    }

    /**
     * 检查登录态
     */
    public static void checkLogin(Context context, LeCheckLoginCallback checkLoginCallback) {
        LeLoginManager.getInstance().checkLogin(context, checkLoginCallback);
    }

    /**
     * 获取系统账户状态
     */
    public static boolean isSystemAccountState(Context context) {
        return LeLoginManager.getInstance().isSystemAccountState(context);
    }

    public static LeLoginCallback getLoginCallback() {
        return getInstance().loginCallback;
    }

}
