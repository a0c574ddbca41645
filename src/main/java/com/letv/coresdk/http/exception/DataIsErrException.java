/*
 * Checked exception for erroneous data; the text goes only into logmsg, so getMessage returns null
 * and printStackTrace sends logmsg to HttpLogger's error log.
 */
package com.letv.coresdk.http.exception;

import com.letv.coresdk.http.HttpLogger;

/**
 * 数据错误异常
 */
public class DataIsErrException extends Exception
{
    private static final long serialVersionUID = 1L;
    private final String logmsg;

    public DataIsErrException(String logmsg)
    {
        this.logmsg = logmsg;
    }

    @Override
    public void printStackTrace()
    {
        HttpLogger.logError(logmsg);
    }

}
