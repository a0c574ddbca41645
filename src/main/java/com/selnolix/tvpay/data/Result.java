/*
 * Base shape of every response: a Ret holding ret_code and ret_msg, plus string codes for success,
 * a cancelled payment and a failed payment that ret_code is compared against.
 */
package com.selnolix.tvpay.data;

public class Result {

    public final static String SUCCESS = "0";
    public final static String PAY_CANCELLED = "265015";
    public final static String PAY_FAILED = "265014";
    /**
     * Initialized here, so getRet returns a non-null Ret unless the field is reassigned.
     */
    public Ret ret = new Ret();

    public Ret getRet() {
        return ret;
    }

    public class Ret {
        public String ret_code;
        public String ret_msg;

        public String getRetCode() {
            return ret_code;
        }

        public String getRetMsg() {
            return ret_msg;
        }
    }
}
