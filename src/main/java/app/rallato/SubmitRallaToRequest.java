/*
 * Submits an entry's details through SnsRequestBase. The constructor stores seven optional values,
 * and prepareParams sends each non-null one under an st_ prefixed key.
 */
package app.rallato;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class SubmitRallaToRequest extends SnsRequestBase {

    /**
     * All parameters are boxed types or strings, so any of them can be null and left out of the
     * submitted request.
     */
    public SubmitRallaToRequest(Context ctx, Long stId, Integer stTime, String part, String title, String summary, String desc, String matters) {
        super(ctx);
        this.stId = stId;
        this.stTime = stTime;
        this.part = part;
        this.title = title;
        this.summary = summary;
        this.desc = desc;
        this.matters = matters;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        if (stId != null) {
            addToParames(params, "st_id", stId + "");
        }

        // stTime is sent in decimal, so 90 becomes "90". A null stTime omits st_time.
        if (stTime != null) {
            addToParames(params, "st_time", stTime + "");
        }

        // Text fields are sent as given. The field named part goes out under st_part, and desc
        // goes out under st_desc.
        if (part != null) {
            addToParames(params, "st_part", part);
        }

        if (title != null) {
            addToParames(params, "st_title", title);
        }

        if (summary != null) {
            addToParames(params, "st_summary", summary);
        }

        if (desc != null) {
            addToParames(params, "st_desc", desc);
        }

        if (matters != null) {
            addToParames(params, "st_matters", matters);
        }
    }

    @Override
    public String getPath() {
        return "/submitRallaTo";
    }

    Long    stId;
    Integer stTime;
    String  part;
    String  title;
    String  summary;
    String  desc;
    String  matters;
}
