/*
 * Builds the query at "/loadPartakeInfos" for one page of the activities a user took part in,
 * selected by page index rather than by a last id.
 */
package app.net.request.partake;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;

import feed.SnsRequestBase;

import java.util.Set;

/**
 * 加载 所哟参加的活动
 */
public class LoadPartakeInfosRequest extends SnsRequestBase {
   private long userId;
   private int pageIndex;
   private int pageSize;

    public LoadPartakeInfosRequest(Context context, long userId, int pageIndex, int pageSize) {
        super(context);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        // Keys and values alternate in a single addToParames call. All three values are always
        // sent as decimal strings, for example user 42, page 0, size 10.
        BaseRequest.addToParames(kps,
                "user_id", userId + "",
                "page_index", pageIndex + "",
                "page_size", pageSize+""
        );
    }

    @Override
    public String getPath() {
        return "/loadPartakeInfos";
    }
}
