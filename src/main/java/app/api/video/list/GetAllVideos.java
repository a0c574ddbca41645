/*
 * Requests every video from the video service base; prepareParams adds nothing, so no filter is
 * sent.
 */
package app.api.video.list;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.model.Pair;

import java.util.Set;

public class GetAllVideos extends BaseVideoRequest {

    public GetAllVideos(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/getAllVideos";
    }
}
