package com.letv.tvos.intermodal.pay.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * A pay server answer: code 0 (orders) or 10000 (payments, coins) is success, msg says why not,
 * data carries the result.
 */
public class Response<T> extends LetvBaseBean<T> {

    private static final long serialVersionUID = 1L;

    /**
     * A missing code parses as 0. Success values differ by request, so check them per request.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
