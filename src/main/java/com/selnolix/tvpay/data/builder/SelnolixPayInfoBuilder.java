/*
 * Builds the info-query request: setters store the app, CP and goods ids for chaining, and
 * validate checks only the CP and app ids, so the goods id is not checked.
 */
package com.selnolix.tvpay.data.builder;

/**
 * 信息查询请求Builder
 *
 */
public class SelnolixPayInfoBuilder extends RequestBuilder{

    public SelnolixPayInfoBuilder setAppId(String appId) {
        request.setAppId(appId);
        return this;
    }

    public SelnolixPayInfoBuilder setCpId(String cpId) {
        request.setCpId(cpId);
        return this;
    }

    public SelnolixPayInfoBuilder setGoodsId(String goodsId) {
        request.setGoodsId(goodsId);
        return this;
    }

    @Override
    public boolean validate() {
        request.validateCpId();
        request.validateAppId();
        return true;
    }
}
