package com.letv.component.feedback.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The feedback log: one timestamped line a message, appended to feedback.log in the app's files
 * directory.
 */
public final class FeedbackLog {

    /**
     * synchronized keeps lines from concurrent callers in this process whole; write errors reach
     * the caller after the file is closed.
     */
    public static synchronized void i(Context context, String message) throws IOException {
        // Locale.US keeps ASCII digits; the time is in the device's default zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        FileWriter writer = new FileWriter(new File(context.getFilesDir(), "feedback.log"), true);
        try {
            writer.write(time + " " + message + "\n");
        } finally {
            writer.close();
        }
    }
}
