/*
 * Fetches videos by id from the video service, adding one id parameter per list entry in list
 * order.
 */
package app.api.video.list;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.model.Pair;

import java.util.List;
import java.util.Set;

public class GetVideos extends BaseVideoRequest {

    private List<Integer> ids;

    public GetVideos(Context context, List<Integer> ids) {
        super(context);
        this.ids = ids;
        // The request mode is set to 2 here, which none of the other video requests shown do.
        setRequestMode(2);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // ids is iterated without a null check, so callers must pass a list, which may be empty.
        for (Integer id: ids) {
            params.add(new Pair<String, String>("id", id + ""));
        }
    }

    @Override
    public String getPath() {
        return "/getVideos";
    }
}
