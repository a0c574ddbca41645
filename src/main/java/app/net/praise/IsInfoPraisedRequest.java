/*
 * Sends a single info_id parameter to "/isInfoPraised". Its value is the int given to the
 * constructor, written as decimal text.
 */
package app.net.praise;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class IsInfoPraisedRequest extends SnsRequestBase {

    private int infoId;

    public IsInfoPraisedRequest(Context context, int infoId) {
        super(context);
        this.infoId = infoId;
    }

    @Override 
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String,String>("info_id", infoId + ""));
    }

    @Override 
    public String getPath() {
        return "/isInfoPraised";
    }
}
