/*
 * Sends configuration and policy-check requests to the EPC component and reads EPC retry-limit
 * policies from system settings. checkPolicies sends a bare broadcast. newConfig starts the named
 * EPManager service with an XML config string as an extra, and illegalPatternInput is newConfig
 * with the fixed erase config. The two getters read integer system settings keyed by the POLICY_
 * constants.
 */
package com.lenovo.leos.epc.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 如何使用EPC配置消息    
 *
 */
public class EpcUtils {
    
    private static final String ACTION_NEW_CONFIG = "com.lenovo.epc.intent.action.newconfig";
    private static final String ACTION_CHECK_POLICIES = "com.lenovo.epc.intent.action.checkpolicies";
    
    public static final String POLICY_LOCK_SCREEN = "enterprise_policy_lock_screen";
    public static final String POLICY_ERASE = "enterprise_policy_erase";
    public static final String POLICY_PUSH_TIME = "enterprise_policy_push_time";
    public static final String POLICY_POPO_RETRY_TIMES = "enterprise_policy_popo_retry_times";
    public static final String POLICY_POPO_VERIFY_RETRY_TIMES = "enterprise_policy_popo_verify_retry_times";
    
    /**
     * Fixed XML config sent after a failed pattern or password input: one remote Erase command
     * targeting PushEMail with Interactive 0, marked ConfigLastChange self-config.
     */
    private static final String SELF_CONFIG_ERASE_PUSHEMAIL = "<ClientConfig>"
            +"<RemoteCommands>"
            +"<Erase><Target>PushEMail</Target><Interactive>0</Interactive></Erase>"
            +"</RemoteCommands>"
            +"<ConfigLastChange>self-config</ConfigLastChange>"
            +"</ClientConfig>";
    
    /**
     * 主动应用Policies
     * @param context
     */
    public static void checkPolicies(Context context) {
        // A broadcast with no extras and no target. It returns at once, so it neither waits for
        // the policies to be applied nor confirms that they were.
        context.sendBroadcast(new Intent(ACTION_CHECK_POLICIES));
    }
    
    /**
     * 通知EPC用户密码/pattern输入错误
     * @param context
     */
    public static void illegalPatternInput(Context context) {
        newConfig(context, SELF_CONFIG_ERASE_PUSHEMAIL);
    }
    
    /**
     * 给EPC发送一个消息, EPC 根据消息去改变policy, 如$SELF_CONFIG_ERASE_PUSHEMAIL
     * @param context
     * @param config XML
     */
     public static void newConfig(Context context, String config) {
        Intent intent = new Intent(ACTION_NEW_CONFIG);
        // setClassName makes this an explicit intent, so startService reaches the EPManager
        // service directly instead of resolving the action.
        intent.setClassName("com.lenovo.epc","com.lenovo.epc.EPManager");
        intent.putExtra("com.lenovo.epc.intent.extra.config", config);
        context.startService(intent);
    }
    
    /**
     * Settings.System.getInt with a default returns 0 when the setting is absent, so callers get 0
     * rather than an exception when no limit has been stored.
     */
    public static int getMaximumFailedPasswordsForWipe(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        return Settings.System.getInt(resolver,
                POLICY_POPO_RETRY_TIMES, 0);
    }
    
    public static int getMaximumFailedPasswordsForVerifyCode(Context context){
        final ContentResolver resolver = context.getContentResolver();
        return Settings.System.getInt(resolver,
                POLICY_POPO_VERIFY_RETRY_TIMES,0);
    }
}
