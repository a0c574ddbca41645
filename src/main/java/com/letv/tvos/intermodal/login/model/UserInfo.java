/*
 * Plain holder for the signed-in user's id, nickname, access token and four head fields. Gson
 * fills it from the JSON stored under "user_info", and Java serialization carries it through
 * intents.
 */
package com.letv.tvos.intermodal.login.model;

import java.io.Serializable;

/**
 * The signed-in LeTV user; stored as JSON under "user_info" and handed through intents.
 */
public class UserInfo implements Serializable {

    /**
     * Kept fixed so that a serialized copy still reads after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * When a stored user exists, uid and accessToken are added to each pay request, as done in
     * BaseOrderParameter.baseParams.
     */
    private String uid;
    private String nickName;
    private String accessToken;
    private String head50;
    private String head70;
    private String head200;
    private String head300;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The head fields are written here or by Gson, and they travel in serialized copies.
     */
    public void setHead50(String head50) {
        this.head50 = head50;
    }

    public void setHead70(String head70) {
        this.head70 = head70;
    }

    public void setHead200(String head200) {
        this.head200 = head200;
    }

    public void setHead300(String head300) {
        this.head300 = head300;
    }
}
