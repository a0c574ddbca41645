/*
 * Base for parsed HTTP response beans, holding the server message, error code, result status and a
 * flag telling whether the bean came from cache; subclasses add their data and may override
 * isDataValid.
 */
package com.letv.coresdk.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 所有bean类的基类
 */
public abstract class LetvBaseBean<T> implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String message;
    private String errorCode;
    private Integer resultStatus;
    private boolean isFromCache = false;

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getMessage()
    {
        return message;
    }

    public Integer getResultStatus()
    {
        return resultStatus;
    }

    /**
     * Marked not to serialize, so fastjson leaves this derived value out when the bean is written
     * as JSON.
     */
    @JSONField(serialize = false)
    public boolean isDataValid()
    {
        return true;
    }

    public boolean isFromCache()
    {
        return isFromCache;
    }

    /**
     * 是否成功 HTTP
     */
    @JSONField(serialize = false)
    public boolean isSuccess()
    {
        // The null check keeps unboxing from throwing when no status was parsed; only a status of
        // 1 counts, so 0 or null give false.
        return resultStatus != null && resultStatus == 1;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setFromCache(boolean isFromCache)
    {
        this.isFromCache = isFromCache;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setResultStatus(Integer resultStatus)
    {
        this.resultStatus = resultStatus;
    }

}
