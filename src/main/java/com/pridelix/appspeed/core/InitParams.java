/*
 * Immutable pair of app key and channel id, built through the nested Builder. build copies the
 * builder's current values, so later builder calls do not change objects already built. Nothing is
 * validated here, and unset values stay null.
 */
package com.pridelix.appspeed.core;

/**
 * SDK初始化参数
 */
public class InitParams {
    final private String appKey;
    final private String channelId;

    /**
     * 获取app-key
     * @return  app-key
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取渠道id
     * @return  渠道id
     */
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String toString() {
        // Null values print as the text "null", for example "InitParams{appKey=null,
        // channelId=null}".
        return "InitParams{" +
                "appKey=" + appKey +
                ", channelId=" + channelId +
                '}';
    }

    private InitParams(Builder builder) {
        this.appKey = builder.appKey;
        this.channelId= builder.channelId;
    }

    /**
     * 初始化参数构造器
     */
    public static class Builder {
        private String appKey;
        private String channelId;

        public InitParams build() {
            return new InitParams(this);
        }

        public Builder setAppKey(final String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannelId(final String channelId) {
            this.channelId = channelId;
            return this;
        }
    }
}
