/*
 * Form request that reports a billboard click, sending the billboard id as its only "bid"
 * parameter.
 */
package app.net.billboard;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class ClickBillboardRequest extends AuthServiceRequest {

    int bid;

    public ClickBillboardRequest(Context context, int bid) {
        super(context);
        this.bid = bid;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> pairs) {
        BaseRequest.addToParames(pairs, "bid", bid + "");
    }

    @Override
    public String getPath() {
        // This path must stay a constant, because the base constructor reads it to choose the
        // service URL before bid is set.
        return "/clickBillboard";
    }
}
