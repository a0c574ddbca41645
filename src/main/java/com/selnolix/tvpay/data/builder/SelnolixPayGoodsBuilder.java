/*
 * Builds the goods-information request. Setters write straight into the inherited request and
 * return this for chaining, with no length or range checks of their own, and the getters read the
 * same values back. validate runs eight Request checks covering ids, name, price, amount, channels
 * and the user-system flag, and sign signs the current request data with the key.
 */
package com.selnolix.tvpay.data.builder;

import com.selnolix.tvpay.utils.Signature;

/**
 * 商品信息请求Builder
 *
 */
public class SelnolixPayGoodsBuilder extends RequestBuilder{

    public String getAndroidId() {
        return request.getAndroidId();
    }

    public String getDistributionChannels() {
        return request.getDistributionChannels();
    }

    public String getGoodsName() {
        return request.getGoodsName();
    }

    public int getPayAmount() {
        return request.getPayAmount();
    }

    public String getWifi_mac() {
        return request.getWifi_mac();
    }

    public SelnolixPayGoodsBuilder setAndroidId( String androidId) {
        request.setAndroidId(androidId);
        return this;
    }

    public SelnolixPayGoodsBuilder setAppId( String appId) {
        request.setAppId(appId);
        return this;
    }

    public SelnolixPayGoodsBuilder setCpId( String cpId) {
        request.setCpId(cpId);
        return this;
    }

    public SelnolixPayGoodsBuilder setDistributionChannels( String distributionChannels) {
        request.setDistributionChannels(distributionChannels);
        return this;
    }

    public SelnolixPayGoodsBuilder setGoodsId( String goodsId) {
        request.setGoodsId(goodsId);
        return this;
    }

    public SelnolixPayGoodsBuilder setGoodsName( String goodsName) {
        request.setGoodsName(goodsName);
        return this;
    }

    public SelnolixPayGoodsBuilder setPayAmount( int payAmount) {
        request.setPayAmount(payAmount);
        return this;
    }

    /**
     * The price stays a string, separate from the int pay amount, and is neither parsed nor
     * range-checked here.
     */
    public SelnolixPayGoodsBuilder setPrice( String price) {
        request.setPrice(price);
        return this;
    }

    public SelnolixPayGoodsBuilder setWifi_mac( String wifi_mac) {
        request.setWifi_mac(wifi_mac);
        return this;
    }

    @Override
    public boolean validate() {
        request.validateCpId();
        request.validateAppId();
        request.validateGoodsId();
        request.validateGoodsName();
        request.validatePrice();
        request.validatePayAmount();
        request.validateDistributionChannels();
        request.validateUseSelnolixUserSys();
        return true;
    }

    @Override
    public void sign(String key) {
        String sign = Signature.doSign(request.getRequestData(), key, "UTF-8");
        request.setSign(sign);
    }
}
