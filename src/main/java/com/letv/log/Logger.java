/*
 * Writes Android log lines through static helpers that drop anything below a shared minimum level.
 * An instance sendFeedback path prints at error level under the instance's tag. Level, prefix and
 * errorShown are static, so every Logger shares them. The logHeader banner is printed before the
 * first feedback message and after that is suppressed by errorShown.
 */
package com.letv.log;

import android.util.Log;

import com.letv.core.config.AppConfig;
import com.letv.core.utils.ContextProvider;
import com.letv.core.utils.ThreadUtils;

public final class Logger implements LogConstants
{
    private String tag = "LETV";
    private static int minLevel = AppConfig.DEFAULT_LOG_LEVEL;
    private boolean enabled = true;
    private static String prefix = "";
    private static boolean errorShown = false;

    @Deprecated
    public Logger()
    {
    }

    public Logger(String tag)
    {
        this.tag = tag;
    }

    private static void printLog(int level, String tag, String msg)
    {
        if (tag == null)
            tag = "";
        if (msg == null)
            msg = "";
        // Maps Android priority constants to Log calls with prefix in front. Null tag and msg
        // become "". Level 1 and any value outside VERBOSE to ERROR print nothing. ERROR leaves
        // the switch and reaches Log.e below.
        switch (level)
        {
        case 1:
        default:
            return;
        case Log.VERBOSE:
            Log.v(tag, prefix + msg);
            return;
        case Log.DEBUG:
            Log.d(tag, prefix + msg);
            return;
        case Log.INFO:
            Log.i(tag, prefix + msg);
            return;
        case Log.WARN:
            Log.w(tag, prefix + msg);
            return;
        case Log.ERROR:
        }
        Log.e(tag, prefix + msg);
    }

    public static void info(String tag, String msg)
    {
        logIfEnabled(Log.INFO, tag, msg);
    }

    private static void logIfEnabled(int level, String tag, String msg)
    {
        // Levels below minLevel are dropped; with minLevel at Log.INFO (4), info prints but a
        // DEBUG (3) call would not.
        if (level >= minLevel)
            printLog(level, tag, msg);
    }

    public static void logError(String tag, String msg)
    {
        logIfEnabled(Log.ERROR, tag, msg);
    }

    public final void sendFeedback(String message)
    {
        // Feedback prints only when this instance is enabled and the shared minimum level still
        // lets errors through.
        if ((this.enabled) && (minLevel <= Log.ERROR))
        {
            if (!errorShown)
            {
                Log.e("LETV_SUPER_TV", logHeader);
                errorShown = true;
            }
            String str = this.tag;
            if (str == null)
                str = "LETV_SUPER_TV";
            printLog(Log.ERROR, str, message);
            // The background step runs on ThreadUtils' single thread; an exception there is logged
            // through logError and is not passed to the caller.
            ThreadUtils.startRunInSingleThread(new Runnable()
            {
                public final void run()
                {
                    try
                    {
                        ContextProvider.getApplicationContext();
                        return;
                    }
                    catch (Exception e)
                    {
                        Logger.logError("Logger", "printFeedbackLog error");
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
