/*
 * Logs a critical-path event at error level as "appName_code_message". Calls with a null event or
 * a blank message are dropped, and output still depends on the logger's shared level.
 */
package com.letv.core.log.critical;

import com.letv.core.config.AppConfig;
import com.letv.core.log.LetvLogger;
import com.letv.core.utils.StringUtils;

public class CriticalPathLog {
    public static void logCriticalPath(CriticalEvent event, String message) {
        if ((event == null) || (StringUtils.isBlank(message))) return;
        LetvLogger.error("critical_path_log", buildCriticalMessage(event, message));
    }

    private static String buildCriticalMessage(CriticalEvent event, String message) {
        return AppConfig.getAppName() + "_" + event.getCode() + "_" + message;
    }
}
