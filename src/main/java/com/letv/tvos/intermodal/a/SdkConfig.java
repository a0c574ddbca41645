/*
 * Holds process-wide SDK settings in one lazily created instance whose fields are reached only
 * through static methods. init reads the app id and key from manifest metadata and passes them to
 * initWithCredentials. initWithCredentials stores them with the encryption key and package name,
 * creates the preferences store and sets verbose logging, and it does this only until
 * initialization has succeeded. setDebugMode and setLogLevel pass their values on to the HTTP and
 * logging layers.
 */
package com.letv.tvos.intermodal.a;

import android.content.Context;

import com.letv.core.log.LetvLogger;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.core.utils.StringUtils;
import com.letv.coresdk.http.HttpConfig;
import com.letv.coresdk.http.HttpLogger;
import com.letv.tvos.intermodal.b.MetaDataUtils;

import java.util.Locale;

public class SdkConfig {
    private static final LetvLogger logger = new LetvLogger("SdkConfig");
    private boolean debug = false;
    private String appId = null;
    private String appKey = null;
    private String encryptionKey = null;
    private String packageName = null;
    private boolean initialized = false;
    /**
     * Declared volatile for the double-checked locking in getInstance.
     */
    private static volatile SdkConfig instance = null;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }

        return instance;
    }

    public static void init(Context context) {
        if (context == null) {
            logger.logError("context can't be null");
            // A null context marks the config as uninitialized, even after an earlier call
            // succeeded.
            SdkConfig.getInstance().initialized = false;
            return;
        }
        String appId = MetaDataUtils.getMetaData(context, "Le_AppId");
        String appKey = MetaDataUtils.getMetaData(context, "Le_AppKey");
        initWithCredentials(context, appId, appKey);
    }

    public static void initWithCredentials(Context context, String appId, String appKey) {
        if (context == null) {
            logger.logError("context can't be null");
            SdkConfig.getInstance().initialized = false;
            return;
        }
        // After a successful init, later calls return at once, so a second call cannot replace the
        // stored credentials.
        if (isInitialized()) {
            return;
        }
        // If either credential is flagged, the method only logs; initialized stays false, so a
        // later call with valid values can still succeed.
        if (StringUtils.equalsNull(appId) || StringUtils.equalsNull(appKey)) {
            logger.logError("please set the 'appId' and 'appKey'");
        } else {
            SharedPreferencesManager.createInstance(context, "le_intermodalsdk_preferences");
            SdkConfig.getInstance().appId = appId;
            SdkConfig.getInstance().appKey = appKey;
            // The encryption key always comes from manifest metadata, even through
            // initWithCredentials, and it is null when that entry is absent.
            SdkConfig.getInstance().encryptionKey = MetaDataUtils.getMetaData(context, "Le_EncryptionKey");
            SdkConfig.getInstance().packageName = context.getPackageName();
            SdkConfig.getInstance().initialized = true;
            // A successful init always leaves logging at VERBOSE, so call setLogLevel afterwards
            // to change it.
            SdkConfig.setLogLevel("VERBOSE");
            logger.logInfo("LeIntermodalSdk init success");
        }
    }

    // ALL/VERBOSE/DEBUG/INFO/WARN/ERROR/OFF
    public static void setLogLevel(String level) {
        if (!StringUtils.equalsNull(level)) {
            level = level.toUpperCase(Locale.ENGLISH);
            // The names ALL through OFF map to 1 through 7, and 0 means the name was not
            // recognised. For example, "warn" is upper-cased to WARN and sets 5, while "TRACE"
            // stays 0 and changes nothing.
            int iLevel = 0;
            if (level.equals("ALL")) {
                iLevel = 1;
            } else if (level.equals("VERBOSE")) {
                iLevel = 2;
            } else if (level.equals("DEBUG")) {
                iLevel = 3;
            } else if (level.equals("INFO")) {
                iLevel = 4;
            } else if (level.equals("WARN")) {
                iLevel = 5;
            } else if (level.equals("ERROR")) {
                iLevel = 6;
            } else if (level.equals("OFF")) {
                iLevel = 7;
            }

            if (iLevel != 0) {
                LetvLogger.setLogLevel(iLevel);
                HttpLogger.setLogLevel(iLevel);
            }
        }
    }

    public static void setDebugMode(boolean debug) {
        SdkConfig.getInstance().debug = debug;
        // The debug value is set both through HttpConfig's setter and directly on its public
        // field.
        HttpConfig.setDebugMode(debug);
        HttpConfig.debug = debug;
    }

    public static boolean isDebug() {
        return SdkConfig.getInstance().debug;
    }

    public static String getAppId() {
        return SdkConfig.getInstance().appId;
    }

    public static String getAppKey() {
        return SdkConfig.getInstance().appKey;
    }

    public static String getEncryptionKey() {
        return SdkConfig.getInstance().encryptionKey;
    }

    public static String getPackageName() {
        return SdkConfig.getInstance().packageName;
    }

    public static boolean isInitialized() {
        return SdkConfig.getInstance().initialized;
    }
}
