/*
 * Asks a separate host for an app's pay status, sending the package name and sign as string
 * parameters. The constructor sets that host in place of the default base URL and sets the
 * request's enabled flag to false.
 */
package app.api.deviceorder;

import android.content.Context;

import c.d.a.j.request.JsonRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Set;

public class AppPayStatusRequest extends JsonRequest {
    private String appPkgName = null;
    private String sign = null;

    public AppPayStatusRequest(Context ctx, String appPkgName, String sign) {
        super(ctx);
        this.sign = sign;
        this.appPkgName = appPkgName;
        setBaseUrl("http://ja.funtv.lanvezo.com.cn");
        setEnabled(false);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Because of the concatenation, a null package name or sign is sent as the text "null".
        BaseRequest.addToParames(params, "appPkgName", "" + appPkgName);
        BaseRequest.addToParames(params, "sign", "" + sign);
    }

    @Override
    public String getPath() {
        return "/app/v1/pay/status";
    }
}
