package com.lenovo.stv.payment.models;

/**
 * The signed-in user of a Lenovo ID login reply.
 */
public class UserInfo {
    public String userName;

    /**
     * Getter for callers; fastjson fills the public field.
     */
    public String getUserName() {
        return userName;
    }
}
