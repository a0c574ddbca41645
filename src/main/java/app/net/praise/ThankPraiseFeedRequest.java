/*
 * Sends praise_feed_id, feed_id and who_praise_id to "/thankPraiseFeed". All three are longs
 * stored by the constructor and added directly as pairs of decimal text.
 */
package app.net.praise;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class ThankPraiseFeedRequest extends SnsRequestBase {
   private long whoPraiseId;
   private long praiseFeedId;
   private long feedId;

   /**
    * The arguments run praise-feed id, feed id, then who-praised id, which is not the order the
    * fields are declared in. Because all three are long, a swapped call compiles without
    * complaint.
    */
   public ThankPraiseFeedRequest(Context context,
                          long praiseFeedId,
                          long feedId,
                          long whoPraiseId) {
        super(context);
        this.praiseFeedId = praiseFeedId;
        this.feedId = feedId;
        this.whoPraiseId = whoPraiseId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String,String>("praise_feed_id", praiseFeedId + ""));
        params.add(new Pair<String,String>("feed_id", feedId + ""));
        params.add(new Pair<String,String>("who_praise_id", whoPraiseId + ""));
    }

    @Override 
    public String getPath() {
        return "/thankPraiseFeed";
    }
}
