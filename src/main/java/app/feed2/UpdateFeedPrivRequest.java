/*
 * Changes the privacy flag of one feed item through /updateFeedPriv on the SnsRequestBase family,
 * sending the feed id and the new flag value.
 */
package app.feed2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

// 修改动态隐私标志位
public class UpdateFeedPrivRequest extends SnsRequestBase {

    private long feedId;
    private boolean priv;

    public UpdateFeedPrivRequest(Context context, long feedId, boolean priv) {
        super(context);
        this.feedId = feedId;
        this.priv = priv;
    }


    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // The flag is sent as "1" when priv is true and "0" when it is false.
        BaseRequest.addToParames(params, "priv", priv ? "1" : "0");
        BaseRequest.addToParames(params, "feed_id", "" + feedId);
    }

    @Override
    public String getPath() {
        return "/updateFeedPriv";
    }

}
