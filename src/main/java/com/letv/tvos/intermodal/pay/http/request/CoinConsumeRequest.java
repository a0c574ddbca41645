/*
 * Describes the coin payment call to the base request class through two overrides. buildRequest
 * joins the pay server base, the consume path and the caller's parameters into a UrlParameter.
 * parseResponse turns the reply body into a typed answer. The constructor only forwards its
 * context and callback.
 */
package com.letv.tvos.intermodal.pay.http.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.core.http.parameter.UrlParameter;
import com.letv.coresdk.http.bean.LetvBaseBean;
import com.letv.coresdk.http.impl.HttpRequestParams;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.coresdk.request.DomainHttpRequest;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.pay.model.CoinConsumeModel;
import com.letv.tvos.intermodal.pay.model.Response;

/**
 * Pays an order with coins (POST), as Response<CoinConsumeModel>.
 * The pay server is the host app's string "le_pay_server".
 */
public class CoinConsumeRequest extends DomainHttpRequest {

    public CoinConsumeRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    @Override
    public HttpRequestParams buildRequest(LetvBaseParameter parameter) {
        // The server base is looked up again on every build. 8193 is the mode value that
        // CreateOrderRequest also passes, while the GET requests in this package pass 8194.
        return new UrlParameter(ResourceUtils.getString("le_pay_server"), "/intermodal/coin/consume", parameter, 8193);
    }

    @Override
    public LetvBaseBean parseResponse(String json) {
        // The anonymous TypeToken subclass keeps the generic argument at runtime. Without it, Gson
        // would fill data with a plain map instead of a CoinConsumeModel.
        return new Gson().fromJson(json, new TypeToken<Response<CoinConsumeModel>>() {
        }.getType());
    }
}
