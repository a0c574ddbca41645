/*
 * Holds process-wide application state in one shared instance: the AppConfig supplied at startup
 * and a list of live activities. Most getters delegate to the config and fall back to a fixed
 * default (null, empty string, false or "android") while no config is set, so anything read before
 * setConfig gets those defaults. Activities are tracked only through addActivity and
 * removeActivity calls, and the last one added counts as the top activity.
 */
package com.talrizo.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    private AppConfig config;
    private String channel;
    /**
     * Kept in the order of addActivity calls. An entry stays until removeActivity is called with
     * the same object.
     */
    private List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Returns this so calls can be chained after getInstance().
     */
    public AppManager setConfig(AppConfig config) {
        if (this.config != config) {
            this.config = config;
        }
        return this;
    }

    public AppConfig getConfig() {
        return this.config;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity){
        activityStack.remove(activity);
    }

    public Context getAppContext() {
        return this.config != null ? this.config.getApplicationContext() : null;
    }

    /**
     * Reads the UMENG_CHANNEL meta-data value once and caches it. Any failure, such as toString
     * hitting a null because the meta-data is absent, is swallowed and leaves channel null, so the
     * lookup runs again on the next call.
     */
    public String getChannel(){
        if(channel == null && this.config != null){
            try {
                channel = this.config.getApplicationContext().getPackageManager()
                        .getApplicationInfo(this.config.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.get("UMENG_CHANNEL").toString();
            } catch (Exception ex){ }
        }
        return channel;
    }

    public String getPlatform() {
        return this.config != null ? this.config.getPlatform() : "android";
    }

    public Activity getTopActivity(){
        if(activityStack.size() > 0) return this.activityStack.get(this.activityStack.size() - 1);
        return null;
    }

    /**
     * Finishes each tracked activity that is not an instance of any given class, with no closing
     * animation. For example, hint MainActivity.class on a stack of [Main, Detail, Settings]
     * finishes Detail and Settings. With no hints, every activity is finished. Any exception ends
     * the loop silently.
     */
    public void finishActivities(Class<?>... hintClasses) {
        try {
            boolean ok;
            for (Activity b : this.activityStack) {
                ok = false;
                for (Class<?> hint : hintClasses) {
                    if (hint.isInstance(b)) {
                        ok = true;
                        break;
                    }
                }
                if (!ok) {
                    b.finish();
                    b.overridePendingTransition(0, 0);
                }
            }
        }catch (Exception ex){

        }
    }

    public String getVersionName() {
        return this.config != null ? this.config.getVersionName() : "";
    }

    /**
     * Returns a copy, so callers can iterate or change it without touching the tracked list.
     */
    public List<Activity> getRunningActivities(){
        return new ArrayList<Activity>(activityStack);
    }

    public List<String> getRunningActivityNames(){
        List<String> bs = new ArrayList<String>();
        for(Activity b : this.activityStack) bs.add(b.getClass().getName());
        return bs;
    }

    public String getAppId() {
        return this.config != null ? this.config.getAppKey() : null;
    }

    /**
     * True as soon as one tracked activity is an instance of any hint class. False with no hints
     * or an empty stack.
     */
    public boolean hasActivity(Class<?>... hintClasses) {
        try {
            boolean has;
            for (Activity b : this.activityStack) {
                has = false;
                for (Class<?> hint : hintClasses) {
                    if (hint.isInstance(b)) {
                        has = true;
                        break;
                    }
                }
                if (has) return true;
            }
        }catch (Exception ex){

        }
        return false;
    }

    /**
     * Iterates a copy so removeActivity calls made while activities finish cannot change the list
     * being walked.
     */
    public void finishAllActivities() {
        List<Activity> bs = new ArrayList<Activity>();
        bs.addAll(this.activityStack);
        for(Activity b : bs) {
            b.finish();
        }
    }

    public boolean isDebugMode() { return this.config != null ? this.config.isDebugMode() : false; }
    public boolean isTestEnv(){ return this.config != null ? this.config.isTestEnv() : false; }
    public boolean isServerAuthEnabled() { return this.config != null ? this.config.userServerToAuth() : false; }

    public void setForeground(boolean f) {

    }
}
