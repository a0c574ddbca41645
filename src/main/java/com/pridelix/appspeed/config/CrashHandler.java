/*
 * Installs a process-wide uncaught-exception handler that writes the stack trace and each chained
 * cause to crash.log under the app's files directory. It then hands the exception to whatever
 * default handler was installed before. init must run first because it sets the static file path
 * that both the Java path and the native path read. For native crashes, onNdkCrashed starts a
 * background thread that runs logcat filtered to the DEBUG tag and streams its output into the
 * same file. Both paths open the file without append, so each write replaces what the file held
 * before.
 */
package com.pridelix.appspeed.config;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.appspeed.core.util.AppEnvUtil;
import com.pridelix.appspeed.log.LogFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获crash信息的
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Background thread that copies logcat output into the stream it is given and closes that
     * stream when reading stops.
     */
    private static class LogcatReader extends Thread {
        FileOutputStream outputStream;

        LogcatReader(FileOutputStream tmpOS) {
            outputStream = tmpOS;
        }

        /**
         * Reads in 1024-byte chunks and writes and flushes each chunk as it arrives. A read of -1
         * ends the loop. The finally block closes the output stream after normal end or after an
         * IOException, so an instance can pipe only once.
         */
        private void pipeToFile(InputStream stream) {
            try {
                byte[] bytes = new byte[1024];
                int read;
                while ((read = stream.read(bytes)) != -1) {
                    if (read > 0) {
                        LogFacade.debug(TAG, "read count: " + read);
                        outputStream.write(bytes, 0, read);
                        outputStream.flush();
                    }
                }
                LogFacade.debug(TAG, "read -1 break");
            } catch (IOException e) {
                e.printStackTrace();
                LogFacade.error(TAG, "failed to save crash to file: " + e.getMessage());
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            try {
                // "-v threadtime" formats each line with time and thread details, and "-s DEBUG"
                // silences every tag except DEBUG. Without -d, logcat keeps running, so reads
                // block waiting for new lines instead of ending at the current buffer.
                Process process = Runtime.getRuntime().exec(new String[]{
                        "logcat", "-v", "threadtime", "-s", "DEBUG"});
                inputStream = process.getInputStream();
                pipeToFile(inputStream);
                LogFacade.debug(TAG, "save crash to file");
            } catch (IOException e) {
                LogFacade.debug(TAG, "failed to exec logcat: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private static final String TAG = "CrashHandler";
    private static String crashFilePath;
    /**
     * Captured in the private constructor, so it is the handler that was in place when init ran;
     * the crash is still passed on to it after being saved.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 保存crash信息到文件
     *
     * @param crashContent crash内容字符串
     * @return 是否成功保存crash到文件
     */
    private static boolean saveCrashToFile(final String crashContent) {
        // TextUtils.isEmpty covers both null and "", so neither creates or truncates the file.
        if (TextUtils.isEmpty(crashContent)) {
            LogFacade.debug(TAG, "crash content is empty!");
            return false;
        }
        String filePath = getCrashFilePath();
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening without append truncates the file, so it keeps only the latest trace. A
            // failure while writing or while closing returns false. A close failure inside finally
            // returns false even after a successful write.
            fos = new FileOutputStream(file);
            fos.write(crashContent.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
            LogFacade.error(TAG, "failed to save crash to file: " + e.getMessage());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        LogFacade.debug(TAG, "succeed to save crash to file");
        return true;
    }

    /**
     * A null throwable skips saving entirely, and the boolean result of saveCrashToFile is not
     * used.
     */
    private void handleException(Throwable e) {
        LogFacade.debug(TAG, "handle exception");
        if (e != null) {
            String crashContent = stackTraceOf(e);
            saveCrashToFile(crashContent);
        }
    }

    /**
     * 获取crash文件的路径
     *
     * @return 文件的绝对路径
     */
    private static String getCrashFilePath() {
        return crashFilePath;
    }

    /**
     * If the file cannot be created or opened, the capture is abandoned with a log line and no
     * thread starts. With a null path (init not yet called), File's constructor throws
     * NullPointerException, which the IOException catch does not handle.
     */
    private static void startNdkCrashCapture() {
        FileOutputStream tmpOS;
        try {
            File file = new File(getCrashFilePath());
            if (!file.exists()) {
                file.createNewFile();
            }
            tmpOS = new FileOutputStream(file);
        } catch (IOException e) {
            LogFacade.debug(TAG, "create crash file error: " + e.getMessage());
            e.printStackTrace();
            return;
        }
        LogcatReader readerThread = new LogcatReader(tmpOS);
        readerThread.start();
    }

    /**
     * printStackTrace already includes "Caused by" sections. The loop then prints each cause again
     * as a full trace of its own, so a chain A→B yields A's trace with B, followed by B's trace.
     */
    private String stackTraceOf(final Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        Throwable cause = tr.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        return sw.toString();
    }

    /**
     * 初始化crash文件和处理器
     *
     * @param context 调用初始化的上下文
     */
    public static void init(final Context context) {
        // The path is set before the handler is installed, so a crash never reaches
        // saveCrashToFile with an unset path. Calling init twice wraps the first CrashHandler as
        // the new default, and each crash is then saved twice.
        crashFilePath = AppEnvUtil.getFilesPath(context) + File.separator + "crash.log";
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    public static void onNdkCrashed() {
        startNdkCrashCapture();
    }

    /**
     * Saving runs on the crashing thread before delegation. When no earlier handler existed,
     * nothing happens after the file is written.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }


}
