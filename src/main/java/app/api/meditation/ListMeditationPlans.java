/*
 * Requests the list of meditation plans from the video service base; the call has no parameters of
 * its own, so prepareParams leaves the set untouched.
 */
package app.api.meditation;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.model.Pair;

import java.util.Set;

public class ListMeditationPlans extends BaseVideoRequest {

    public ListMeditationPlans(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/listMeditationPlans";
    }
}
