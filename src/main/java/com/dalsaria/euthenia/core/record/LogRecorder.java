package com.dalsaria.euthenia.core.record;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the latest log lines, each stamped with the time it was recorded; the oldest line is
 * dropped once MAX_LINES are held.
 */
public final class LogRecorder {

    private static final int MAX_LINES = 500;
    private static final LogRecorder INSTANCE = new LogRecorder();

    private final List<String> lines = new ArrayList<String>();

    private LogRecorder() {
    }

    public static LogRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String line) {
        // At MAX_LINES (500) the oldest line goes first, so the list never grows past that.
        if (lines.size() >= MAX_LINES) {
            lines.remove(0);
        }
        // The stamp looks like 09:05:03.042, in the device's local time zone.
        lines.add(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line);
    }
}
