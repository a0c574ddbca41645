/*
 * Ties the tag list endpoint into the FeedRequestBase flow. It passes only a context to the base
 * constructor and returns a constant path.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

/**
 * Calls /listRallaToTags and adds no parameters of its own.
 */
public class RallaToTagsRequest extends FeedRequestBase {

    public RallaToTagsRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public String getPath() {
        return "/listRallaToTags";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }
}
