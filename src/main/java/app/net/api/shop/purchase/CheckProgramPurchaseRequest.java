/*
 * Asks the shop service's /checkProgramPurchase path about a product id, sent as form params.
 * Debug mode adds is_tv=1. Each non-empty signing-certificate SHA-1 string returned by AppUtil
 * adds one stk param.
 */
package app.net.api.shop.purchase;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcBaseRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class CheckProgramPurchaseRequest extends EcBaseRequest {

    public CheckProgramPurchaseRequest(Context context, int productId) {
        super(context);
        this.productId = productId;
    }

    int productId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "id", "" + productId);
        if(AppManager.getInstance().isDebugMode()) BaseRequest.addToParames(params, "is_tv", "1");

        // one check value per signing certificate, derived from its SHA-1
        List<String> keys = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        if(keys.size()>0) {
            for(String k : keys) {
                if(k.length()>0){
                    // stk is the absolute hash of the whole string plus the absolute hash of its
                    // first half; for a 40-character string the half is the first 20 characters
                    // (40>>1). Both hashes are summed in a long, so the sum cannot wrap.
                    long stk = Math.abs(k.hashCode()) + 0;
                    stk += Math.abs(k.substring(0, k.length()>>1).hashCode());
                    params.add(new Pair<String, String>("stk", ""+stk));
                }
            }
        }
    }

    @Override
    public String getPath() {
        return "/checkProgramPurchase";
    }
}
