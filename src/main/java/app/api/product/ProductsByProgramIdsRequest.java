/*
 * Shop-side request for /getProductByProgramIds that adds one program_id parameter for each entry
 * of the collection.
 */
package app.api.product;

import android.content.Context;

import app.net.api.shop.EcApiRequest;
import app.model.Pair;
import app.cache.store.BaseRequest;

import java.util.Collection;
import java.util.Set;

public class ProductsByProgramIdsRequest extends EcApiRequest {

    Collection<Integer> programIds;

    public ProductsByProgramIdsRequest(Context context, Collection<Integer> programIds) {
        super(context);
        this.programIds = programIds;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // With a null or empty collection, the request goes out with no program_id at all.
        if(programIds!=null) {
            for(Integer i : programIds){
                // Each Integer is turned into text here, so ids 3 and 7 give two program_id
                // parameters, "3" and "7". A null entry becomes the text null.
                BaseRequest.addToParames(parames, "program_id", ""+i);
            }
        }
    }

    @Override
    public String getPath() {
        return "/getProductByProgramIds";
    }
}
