/*
 * Paged order listing that can filter by any number of statuses. Each status is sent as its own
 * "status" parameter, alongside the page index and page size.
 */
package order;

import android.content.Context;

import app.api.mall.MallBaseRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.Collection;
import java.util.Set;

public class OrderListRequest extends MallBaseRequest {

    Collection<String> statuses;

    int pageIndex;
    int pageSize;

    public OrderListRequest(Context context, Collection<String> statuses, int pageIndex, int pageSize) {
        super(context);
        this.statuses = statuses;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // A null collection means no status filter. Null or empty entries are skipped, so ["paid",
        // "", null, "sent"] yields two status parameters.
        if(statuses != null){
            for(String status : statuses){
                if(status != null && status.length()>0) {
                    BaseRequest.addToParames(params, "status", status);
                }
            }
        }

        // Both paging values are sent in every case, as decimal text.
        BaseRequest.addToParames(params, "page_index", ""+this.pageIndex, "page_size", ""+this.pageSize);
    }

    @Override
    public String getPath() {
        return "/order/view/getAll";
    }
}
