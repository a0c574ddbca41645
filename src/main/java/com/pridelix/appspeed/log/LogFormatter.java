/*
 * Formats java.util.logging records as a single line. Each line holds the current time, the thread
 * ID, a tag taken from the record's first parameter, and the formatted message.
 */
package com.pridelix.appspeed.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {
    @Override
    public String format(LogRecord logRecord) {
        // A fresh formatter per call avoids sharing a SimpleDateFormat across threads. The time
        // shown is when formatting happens, not the record's own time.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        // take date, thread and tag from log record
        Object[] params = logRecord.getParameters();
        String date = sdf.format(new Date());
        String thread = logRecord.getThreadID() + "";
        // Needs at least one parameter; logInfo supplies the tag as the only one.
        String tag = String.valueOf(params[0]);
        // generate the log line
        return date + " " + thread + "/" + tag + ": " + formatMessage(logRecord) + "\n";
    }
}
