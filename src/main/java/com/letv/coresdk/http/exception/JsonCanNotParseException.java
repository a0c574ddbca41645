/*
 * Checked exception for JSON that cannot be parsed; logmsg is kept outside Exception, so
 * getMessage returns null and printStackTrace logs it.
 */
package com.letv.coresdk.http.exception;

import com.letv.coresdk.http.HttpLogger;

/**
 * json 解析异常
 */
public class JsonCanNotParseException extends Exception
{
    private static final long serialVersionUID = 1L;
    private final String logmsg;

    public JsonCanNotParseException(String logmsg)
    {
        this.logmsg = logmsg;
    }

    @Override
    public void printStackTrace()
    {
        HttpLogger.logError(logmsg);
    }

}
