/*
 * Plain mutable bean for a logged-in user's id, phone number and nickname, with no checks on any
 * field.
 */
package com.pridelix.wspay.model.account;

/**
 * 登录用户信息
 */
public class AccountUserResEntity {
    private String wsId;
    private String phoneNum;
    private String nickName;

    public String getWsId() {
        return wsId;
    }

    public void setWsId(String wsId) {
        this.wsId = wsId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
