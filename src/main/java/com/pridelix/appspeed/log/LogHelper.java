/*
 * Keeps two SDK logs: a text file written through a java.util.logging Logger, and database rows
 * written through LogDao. One instance is built by getOrCreate and read back through getInstance.
 * Database inserts run on a single background thread, while counting, trimming, clearing and
 * querying run on the caller's thread. Failures are printed and swallowed rather than thrown.
 */
package com.pridelix.appspeed.log;

import android.content.Context;
import android.os.SystemClock;

import com.pridelix.appspeed.config.LogReport;
import com.pridelix.appspeed.storage.LogDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogHelper {
    private static volatile LogHelper instance;
    // 最多运行1条插入数据库
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Logger logger = Logger.getLogger("MAA");

    private LogHelper(Context context) throws IOException {
        // Without this, records would also reach the parent handlers, such as the console, not
        // only the file.
        logger.setUseParentHandlers(false);
        final String logPath = context.getFilesDir().getAbsolutePath() + File.separator + "sdk_debug.log";
        // 10MB log file
        FileHandler handler = new FileHandler(logPath, 10485760, 1, true);
        handler.setFormatter(new LogFormatter());
        logger.addHandler(handler);
    }

    /**
     * Returns null, after a debug message, until getOrCreate has run. The lock only re-reads the
     * volatile field and never creates an instance.
     */
    public static LogHelper getInstance() {
        LogHelper li = instance;
        if (li == null) {
            synchronized (LogHelper.class) {
                li = instance;
                if (li == null) {
                    LogFacade.debug("LogHelper", "LogHelper is not initialised");
                }
            }
        }
        return li;
    }

    /**
     * Double-checked locking on the volatile field builds at most one instance. An IOException
     * from opening the log file propagates and leaves the field null, so a later call tries again.
     */
    public static LogHelper getOrCreate(Context context) throws IOException {
        LogHelper li = instance;
        if (li == null) {
            synchronized (LogHelper.class) {
                li = instance;
                if (li == null) {
                    li = new LogHelper(context);
                    instance = li;
                }
            }
        }
        return li;
    }

    public synchronized int getLogCount() {
        int size = 0;
        LogDao dao = LogDao.getInstance();
        try {
            size = dao.count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 if the count fails.
        return size;
    }

    public void clearLogs() {
        try {
            LogDao dao = LogDao.getInstance();
            dao.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once. The insert runs later on the executor's single thread in call order, and
     * its elapsedRealtime timestamp is read when the task runs, not at the call.
     */
    public void log(final LogLevel level, final String src, final String content) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogDao dao = LogDao.getInstance();
                final long timestamp = SystemClock.elapsedRealtime();
                try {
                    dao.insertLog(level, src, content, timestamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public synchronized void trimLogs(int size) {
        LogDao dao = LogDao.getInstance();
        try {
            dao.deleteBefore(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logInfo(String tag, String content) {
        if (logger != null) {
            // The tag travels as the record's only parameter, which LogFormatter reads as
            // params[0].
            logger.log(Level.INFO, content, tag);
        }
    }

    public synchronized List<LogReport.LogEntry> queryLogs(LogLevel level) {
        List<LogReport.LogEntry> logs = new ArrayList<LogReport.LogEntry>();
        try {
            LogDao dao = LogDao.getInstance();
            // A null level throws inside the try, so it yields the empty list, the same as any DAO
            // failure.
            logs = dao.getLatestLogs(level.getIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logs;
    }
}
