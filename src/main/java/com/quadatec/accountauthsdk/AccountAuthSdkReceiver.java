/*
 * Handles broadcasts that report the outcome of an authorization attempt and passes them to the
 * auth-code handler held in the SDK's static fields. The app id comes from the intent extra, or
 * from AccountQueryHelper when the extra is empty. Only when that id equals the configured app id,
 * ignoring case, does the receiver close the auth page and dispatch on the action. The auth code
 * itself is taken from AccountQueryHelper, not from the intent.
 */
package com.quadatec.accountauthsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quadatec.accountauthsdk.util.AuthSdkLog;
import com.quadatec.accountauthsdk.handler.AuthCodeHandler;

public class AccountAuthSdkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String appIdStr = intent.getStringExtra("authsdk_app_id");
        AuthSdkLog.log("Receive broadcast from tv. authsdk_app_id in intent:" + appIdStr);

        // Queried on every broadcast, even when the extra already supplies the app id. It must
        // return an array holding the auth code at index 0 and an app id at index 1.
        String[] authCodeAppIdArr = AccountQueryHelper
                        .queryAuthCodeAndAppId(context);
        String code = authCodeAppIdArr[0];
        String finalAppId = TextUtils.isEmpty(appIdStr) ? authCodeAppIdArr[1] : appIdStr;
        if(TextUtils.isEmpty(appIdStr)){
            AuthSdkLog.log("Receive broadcast from tv. authsdk_app_id in context:" + finalAppId);
        }

        // A broadcast whose app id is empty or belongs to another app only produces a log line in
        // the else branch.
        if (!TextUtils.isEmpty(finalAppId)
                        && finalAppId.equalsIgnoreCase(LetvAccountAuthSDK.appid)) {
            // Runs for every matching app id before the action is checked, including actions that
            // no branch below handles.
            GetUserInfoService.closeAuthActivity(context);
            AuthSdkLog.log("In receiver close system app auth page.");
            String action = intent.getAction();
            AuthSdkLog.log("Receive broadcast from tv. aciton:" + action);
            if ("com.letv.account_send_authcode".equals(action)) {
                // Missing extras default to success and error code -1. For example, a
                // send-authcode broadcast with no extras reaches the handler as success=true,
                // errorCode=-1.
                boolean success = intent.getBooleanExtra("com.letv.authcode_success", true);
                int errorCode = intent.getIntExtra("com.letv.authcode_errorcode", -1);
                // The code is masked so that it never reaches the log.
                AuthSdkLog.log(
                                "Receive--success:" + success + "--errorCode:" + errorCode + "--code:"
                                + "***");
                AuthCodeHandler codeModule = LetvAccountAuthSDK.codeModule;
                if (codeModule != null) {
                    // Does nothing but log when no handler is registered, so the result of this
                    // broadcast is lost.
                    codeModule.handleAuthCode(success, errorCode, code, context);
                } else {
                    AuthSdkLog.log("codeModule========null========");
                }
            } else if ("com.quadatec.login.cancel".equals(action) || "com.quadatec.login.failed".equals(action)) {
                // Cancel and failure are both reported as unsuccessful. The error code is read
                // from a differently named extra than in the branch above, and it also defaults to
                // -1.
                int errorCode = intent.getIntExtra("errorCode", -1);

                AuthCodeHandler codeModule = LetvAccountAuthSDK.codeModule;
                if (codeModule != null) {
                    codeModule.handleAuthCode(false, errorCode, code, context);
                } else {
                    AuthSdkLog.log("codeModule========null========");
                }
            } else if ("com.quadatec.login.cancel".equals(action) || "com.quadatec.login.failed".equals(action)) {
                int errorCode = intent.getIntExtra("errorCode", -1);

                LetvAccountAuthSDK.GetAuthCodeCallback mGetAuthCodeCallback = LetvAccountAuthSDK.mGetAuthCodeCallback;
                if(mGetAuthCodeCallback != null){
                    mGetAuthCodeCallback.onAuthCodeGot(errorCode,"");
                }else{
                    LetvAccountAuthSDK.GetAccessTokenCallback mGetAccessTokenCallback = LetvAccountAuthSDK.mGetAccessTokenCallback;
                    if(mGetAccessTokenCallback != null){
                        mGetAccessTokenCallback.onAccessTokenGot(errorCode,"","","");
                    }
                }
            }
        } else {
            AuthSdkLog.logWithTag("AccountAuthSdkReceiver1.5.0", "otherAPPID");
        }
    }

}
