package com.pridelix.wspay.model.pay;

import java.util.Map;

/**
 * 所选渠道的支付信息：扫码地址、说明，以及要展示的键值
 */
public class OrderChangeResEntity {
    private String url;
    private String payDescription;
    /**
     * May be null when no key-value pairs were supplied, and the map is returned as is, not
     * copied.
     */
    private Map<String, String> showInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPayDescription() {
        return payDescription;
    }

    public void setPayDescription(String payDescription) {
        this.payDescription = payDescription;
    }

    public Map<String, String> getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(Map<String, String> showInfo) {
        this.showInfo = showInfo;
    }

    @Override
    public String toString() {
        // Includes every field, the url and showInfo map included.
        return "OrderChangeResEntity{url=" + url + ", payDescription=" + payDescription + ", showInfo=" + showInfo + "}";
    }
}
