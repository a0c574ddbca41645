/*
 * Form request that queries a QR code by uuid, with an optional login flag.
 */
package app.net.qrcode.query;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class QueryTvQRCodeRequest extends AuthServiceRequest {
    String uuid;
    String login;

    public QueryTvQRCodeRequest(Context context, String uuid, boolean login) {
        super(context);
        this.uuid = uuid;
        // A true value is stored as "1"; false becomes null, so the login key is left out rather
        // than sent as "0".
        this.login = login ? "1" : null;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        BaseRequest.addToParames(pairs, "uuid", uuid);
        if (login != null) {
            BaseRequest.addToParames(pairs, "login", login);
        }
    }

    @Override
    public String getPath() {
        return "/tvQueryTvQRCode";
    }
}
