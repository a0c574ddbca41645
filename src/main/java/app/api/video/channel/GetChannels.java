/*
 * Requests the channel list from the video service base with no parameters of its own.
 */
package app.api.video.channel;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.model.Pair;

import java.util.Set;

public class GetChannels extends BaseVideoRequest {

    public GetChannels(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/getChannels";
    }
}
