/*
 * Reports a return shipment for a serial id: courier name and tracking number plus a contact name,
 * mobile and a four-part address, all sent as text params to the sendback path.
 */
package entry.service;

import android.content.Context;

import app.api.mall.MallRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class SendBackRequest extends MallRequest {

    String serialId;
    String expressCompany;
    String trackingNo;
    String name;
    String mobile;
    String province;
    String city;
    String region;
    String detail;

    public SendBackRequest(Context context, String serialId, String expressCompany, String trackingNo, String name, String mobile,
                           String province, String city, String region, String detail) {
        super(context);
        this.serialId = serialId;
        this.expressCompany = expressCompany;
        this.trackingNo = trackingNo;
        this.name = name;
        this.mobile = mobile;
        this.province = province;
        this.city = city;
        this.region = region;
        this.detail = detail;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "serial_id", serialId);
        BaseRequest.addToParames(params, "express_company", expressCompany);
        BaseRequest.addToParames(params, "tracking_no", trackingNo);
        BaseRequest.addToParames(params, "name", name);
        BaseRequest.addToParames(params, "mobile", mobile);
        // The four address parts are replaced by an empty string when null, so each of their keys
        // is always added; serial id, courier, tracking number, name and mobile are passed through
        // as given, null included.
        BaseRequest.addToParames(params, "province", province == null ? "" : province);
        BaseRequest.addToParames(params, "city", city == null ? "" : city);
        BaseRequest.addToParames(params, "region", region == null ? "" : region);
        BaseRequest.addToParames(params, "detail", detail == null ? "" : detail);
    }

    @Override
    public String getPath() {
        return "/entry/service/sendback";
    }
}
