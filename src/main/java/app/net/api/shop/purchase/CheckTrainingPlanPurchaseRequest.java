/*
 * Asks the shop service's /checkTrainingPlanPurchase path about a training plan, sent as tp_id in
 * form params. Debug mode adds is_tv=1. Each non-empty signing-certificate SHA-1 string adds one
 * stk param.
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

public class CheckTrainingPlanPurchaseRequest extends EcBaseRequest {
    public CheckTrainingPlanPurchaseRequest(Context context, int trainingPlanId) {
        super(context);
        this.trainingPlanId = trainingPlanId;
    }

    private int trainingPlanId;

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "tp_id", "" + trainingPlanId);
        if(AppManager.getInstance().isDebugMode()) BaseRequest.addToParames(params, "is_tv", "1");

        // one check value per signing certificate, derived from its SHA-1
        List<String> keys = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        if(keys.size()>0) {
            for(String k : keys) {
                if(k.length()>0){
                    // stk adds the absolute hash of the full string to that of its first length>>1
                    // characters; a 40-character string uses its first 20. The long keeps the sum
                    // from overflowing int.
                    long stk = Math.abs(k.hashCode()) + 0;
                    stk += Math.abs(k.substring(0, k.length()>>1).hashCode());
                    params.add(new Pair<String, String>("stk", ""+stk));
                }
            }
        }
    }

    @Override
    public String getPath() {
        return "/checkTrainingPlanPurchase";
    }
}
