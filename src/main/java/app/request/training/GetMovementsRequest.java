/*
 * Fetches "/getMovements" through BaseVideoRequest, passing an int gender value as "gender".
 */
package app.request.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.api.video2.BaseVideoRequest;

import java.util.Set;

public class GetMovementsRequest extends BaseVideoRequest {

    int gender;


    public GetMovementsRequest(Context context, int gender) {
        super(context);
        this.gender = gender;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // gender is a primitive, so it is always sent, for example 0 as "0".
        BaseRequest.addToParames(params, "gender", "" + gender);
    }

    @Override
    public String getPath() {
        return "/getMovements";
    }

}
