/*
 * Reports a failed device-order payment to the shop backend. The constructor stores the order id,
 * payment method code, error details, failure type and description. prepareParams then turns each
 * of these into a string parameter for the path returned by getPath. All fields are set once at
 * construction, so prepareParams always sends all six keys.
 */
package app.api.deviceorder;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import java.util.Set;

public class AddDeviceOrderFailLogRequest extends EcBaseRequest {

    private long orderId;
    private int payWay;
    private String errorCode;
    private String errorMessage;
    private int failType;
    private String description;

    public AddDeviceOrderFailLogRequest(Context ctx, long orderId, int payWay, String errorCode, String errorMessage, int failType, String description) {
        super(ctx);
        this.orderId = orderId;
        this.payWay = payWay;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.failType = failType;
        this.description = description;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "order_id", "" + orderId);
        BaseRequest.addToParames(params, "pay_way", "" + payWay);
        // String concatenation turns a null error code, message or description into the literal
        // text "null", so those keys are still sent.
        BaseRequest.addToParames(params, "error_code", "" + errorCode);
        BaseRequest.addToParames(params, "error_message", "" + errorMessage);
        BaseRequest.addToParames(params, "fail_type", "" + failType);
        BaseRequest.addToParames(params, "description", "" + description);
    }

    @Override
    public String getPath() {
        return "/addDeviceOrderFailLog";
    }
}
