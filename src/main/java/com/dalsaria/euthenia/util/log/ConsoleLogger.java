/*
 * Writes each LogSink call to standard output as one println line, prefixed with a level marker
 * and the tag in brackets. The variants that take a throwable append the stack frames built by
 * stackTraceToString after a comma. logWithThread writes nothing.
 */
package com.dalsaria.euthenia.util.log;

public class ConsoleLogger implements LogSink {

    @Override
    public void info(String tag, String msg) {
        System.out.println("[I][" + tag + "]" + msg);
    }

    @Override
    public void debug(String tag, String msg) {
        System.out.println("[D][" + tag + "]" + msg);
    }

    @Override
    public void error(String tag, String msg) {
        System.out.println("[E][" + tag + "]" + msg);
    }

    @Override
    public void warn(String tag, String msg) {
        System.out.println("[W][" + tag + "]" + msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        System.out.println("[V][" + tag + "]" + msg);
    }

    @Override
    public void wtf(String tag, String msg) {
        System.out.println("[WTF][" + tag + "]" + msg);
    }

    @Override
    public void info(String tag, String msg, Throwable throwable) {
        // For example, info("Net", "fail", e) prints "[I][Net]fail, " followed by e's frames, one
        // per line.
        System.out.println("[I][" + tag + "]" + msg + ", " + stackTraceToString(throwable));
    }

    @Override
    public void debug(String tag, String msg, Throwable throwable) {
        System.out.println("[D][" + tag + "]" + msg + ", " + stackTraceToString(throwable));
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        System.out.println("[E][" + tag + "]" + msg + ", " + stackTraceToString(throwable));
    }

    @Override
    public void warn(String tag, String msg, Throwable throwable) {
        System.out.println("[W][" + tag + "]" + msg + ", " + stackTraceToString(throwable));

    }

    @Override
    public void verbose(String tag, String msg, Throwable throwable) {
        System.out.println("[V][" + tag + "]" + msg + ", " + stackTraceToString(throwable));
    }

    @Override
    public void wtf(String tag, String msg, Throwable throwable) {
        System.out.println("[WTF][" + tag + "]" + msg + ", " + stackTraceToString(throwable));
    }

    @Override
    public void warn(String tag, Throwable throwable) {
        System.out.println("[W][" + tag + "]" + stackTraceToString(throwable));
    }

    @Override
    public void wtf(String tag, Throwable throwable) {
        System.out.println("[W][" + tag + "]" + stackTraceToString(throwable));
    }

    @Override
    public void logWithThread(String msg) {
    }

    /**
     * Only the frames are written, each ending in a newline, and the exception's class, message
     * and cause are left out, so two frames f1 and f2 give "f1\nf2\n".
     */
    private String stackTraceToString(Throwable e) {
        if ( e == null ) {
            // Callers concatenate this result, so a null throwable appears as the text "null" in
            // the printed line.
            return null;
        }

        StringBuilder sb = new StringBuilder();
        StackTraceElement[] trace = e.getStackTrace();
        for (StackTraceElement traceElement : trace) {
            sb.append(traceElement.toString()).append('\n');
        }
        return sb.toString();
    }

}
