package com.letv.tvos.paysdk.appmodule.pay.model;

/**
 * Error code and message parsed from a failed network response.
 */
public class NetErrorModel {

    public String errorCode;
    public String errorMsg;
}
