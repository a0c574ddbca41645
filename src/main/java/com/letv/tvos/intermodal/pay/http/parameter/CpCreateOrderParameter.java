package com.letv.tvos.intermodal.pay.http.parameter;

import com.letv.coresdk.http.impl.LetvBaseParameter;

/**
 * An order of the app (the CP) for one of its products, paid by QR code or with coins.
 */
public class CpCreateOrderParameter extends CommonCreateOrderParameter {

    private static final long serialVersionUID = 1L;

    private final String cpOrderId;
    private final String productId;
    private final String productDesc;
    /**
     * Optional. When never set, it is still put as null and signed as empty text.
     */
    private String customParam;

    public CpCreateOrderParameter(String cpOrderId, String productId, String productName, String productDesc, int price) {
        super(productName, price);
        this.cpOrderId = cpOrderId;
        this.productId = productId;
        this.productDesc = productDesc;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    @Override
    protected LetvBaseParameter orderParams() {
        LetvBaseParameter params = super.orderParams();
        params.put("cpOrderId", cpOrderId);
        params.put("productId", productId);
        params.put("productDesc", productDesc);
        params.put("customParam", customParam);
        return params;
    }

    /**
     * The signed parameters that pay this order with coins.
     */
    public LetvBaseParameter combineCoinParams() {
        // payType is put before signing, so the signature covers it. combineParams sends the same
        // order without payType.
        LetvBaseParameter params = orderParams();
        // VC is the coin code of PaymentModel.
        params.put("payType", "VC");
        return sign(params);
    }
}
