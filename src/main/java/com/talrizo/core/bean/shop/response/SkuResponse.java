/*
 * Response bean wrapping one ProductSku named sku beside the BaseResponse fields; it is null until
 * set.
 */
package com.talrizo.core.bean.shop.response;

import app.api.response.BaseResponse;

import com.talrizo.core.bean.shop.ProductSku;

public class SkuResponse extends BaseResponse {
    private ProductSku sku;

    public ProductSku getSku() {
        return sku;
    }

    public void setSku(ProductSku sku) {
        this.sku = sku;
    }
}
