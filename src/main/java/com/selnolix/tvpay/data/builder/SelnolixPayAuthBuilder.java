/*
 * Builds the authentication request: chained setters store the app, user, CP and goods ids on the
 * inherited request, and validate runs the CP id, app id, goods id and user-system checks from
 * Request, returning true once all four return normally.
 */
package com.selnolix.tvpay.data.builder;

/**
 * 鉴权信息请求Builder
 *
 */
public class SelnolixPayAuthBuilder extends RequestBuilder {

    public SelnolixPayAuthBuilder setAppId(String appId) {
        request.setAppId(appId);
        return this;
    }

    public SelnolixPayAuthBuilder setAppUserId(String appUserId) {
        request.setAppUserId(appUserId);
        return this;
    }

    public SelnolixPayAuthBuilder setCpId(String cpId) {
        request.setCpId(cpId);
        return this;
    }

    public SelnolixPayAuthBuilder setGoodsId(String goodsId) {
        request.setGoodsId(goodsId);
        return this;
    }

    @Override
    public boolean validate() {
        request.validateCpId();
        request.validateAppId();
        request.validateGoodsId();
        request.validateUseSelnolixUserSys();
        return true;
    }
}
