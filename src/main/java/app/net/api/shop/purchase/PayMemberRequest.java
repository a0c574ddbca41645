/*
 * Asks the shop service's /getPayMember query path about a user id. One stk param is added for
 * each non-empty signing-certificate SHA-1 string, with no debug is_tv flag.
 */
package app.net.api.shop.purchase;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.shop.EcApiRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class PayMemberRequest extends EcApiRequest {
    public PayMemberRequest(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    long userId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "user_id", ""+userId);

        // one check value per signing certificate, derived from its SHA-1
        List<String> keys = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        if(keys.size()>0) {
            for(String k : keys) {
                if(k.length()>0){
                    // stk sums the absolute hash of the string and of its first half (length>>1)
                    // in a long, so two int-sized values cannot wrap.
                    long stk = Math.abs(k.hashCode()) + 0;
                    stk += Math.abs(k.substring(0, k.length()>>1).hashCode());
                    params.add(new Pair<String, String>("stk", ""+stk));
                }
            }
        }
    }

    @Override
    public String getPath() {
        return "/getPayMember";
    }
}
