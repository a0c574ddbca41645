/*
 * Holds a return code, a message and a list of LoginData2 records whose fields are all public
 * strings. Only the list has a getter. toString prints the code, the message and the list, and
 * LoginData2 does not override toString.
 */
package com.obrilor.sdk.internal.response;

import java.io.Serializable;
import java.util.List;

public class LoginResponse implements Serializable {
    private int retCode;
    private String retMsg;

    private List<LoginData2> data;

    public LoginResponse(int retCode, String retMsg, List<LoginData2> data) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.data = data;
    }

    public List<LoginData2> getData() {
        return data;
    }


    @Override
    public String toString() {
        return "LoginResponse: [retCode=" + retCode + ", retMsg="
                + retMsg + ", data=" + data + "]";
    }

    /**
     * Plain holder with no logic; expireTime is kept as a String, like every other field.
     */
    public static class LoginData2 {
        public String userId;

        public String userName;

        public String nickname;

        public String avatar;


        public String email;

        public String phone;

        public String accountType;

        public String token;
        public String expireTime;

    }

}
