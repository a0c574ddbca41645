package app.request.account;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;
import app.server.ServerManager;

import java.util.Set;

public class RequestWxwdLoginQrRequest extends AuthServiceRequest {

    String uuid;

    public RequestWxwdLoginQrRequest(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
        this.setBaseUrl(ServerManager.getInstance().getCurrentServer().getServiceUser());
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params,"uuid", uuid);
    }

    @Override
    public String getPath() {
        return "/wxwd/requestLoginQR";
    }
}
