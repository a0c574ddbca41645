/*
 * Singleton holding per-session values: user id, app key, channel id and a JSON payload string.
 * The id setters reject null, and also blank values for key and channel, by throwing WsException
 * with an ErrorCode. clear resets only the user id and the payload, leaving key and channel in
 * place.
 */
package com.pridelix.appspeed.config;

import com.pridelix.appspeed.core.ErrorCode;
import com.pridelix.appspeed.core.WsException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 一次会话过程的状况
 */
public class SessionInfo {
    /**
     * userId and payloadJson stay null until they are set or clear runs.
     */
    private String userId;
    private String payloadJson;
    private String appKey;
    private String channelId;


    private static class InstanceHolder {
        private final static SessionInfo instance = new SessionInfo();
    }

    /**
     * 返回SessionInfo对象
     *
     * @return SessionInfo单例对象
     */
    public static SessionInfo getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A null payload stores "", otherwise the Gson text is stored. The field is reset to "" before
     * serializing, so if toJson throws the old payload is gone and "" remains; the finally block
     * keeps the field non-null.
     */
    public void setJsonPayload(final JsonObject payload) {
        try {
            payloadJson = "";
            if (payload != null) {
                payloadJson = new Gson().toJson(payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (payloadJson == null) {
                payloadJson = "";
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getPayloadJson() {
        return payloadJson;
    }


    /**
     * appKey and channelId are kept across clear.
     */
    public void clear() {
        userId = "";
        payloadJson = "";
    }

    private SessionInfo() {
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Only null is rejected (ERR_NULL_POINTER); an empty or blank user id is accepted.
     */
    public void setUserId(final String userId) throws WsException {
        if (userId == null) {
            throw new WsException("userId == null", ErrorCode.ERR_NULL_POINTER);
        }
        this.userId = userId;
    }

    public void setAppKey(final String appKey) throws WsException {
        if (appKey == null) {
            throw new WsException("appKey == null", ErrorCode.ERR_NULL_POINTER);
        }
        // Whitespace-only values are rejected with ERR_ILLEGAL_ARGUMENT, but an accepted value is
        // stored untrimmed, so " key " keeps its spaces.
        if (appKey.trim().isEmpty()) {
            throw new WsException("appKey is empty", ErrorCode.ERR_ILLEGAL_ARGUMENT);
        }
        this.appKey = appKey;
    }

    public void setChannelId(final String channelId) throws WsException {
        if (channelId == null) {
            throw new WsException("channelId == null", ErrorCode.ERR_NULL_POINTER);
        }
        if (channelId.trim().isEmpty()) {
            throw new WsException("channelId is empty", ErrorCode.ERR_ILLEGAL_ARGUMENT);
        }
        this.channelId = channelId;
    }
}
