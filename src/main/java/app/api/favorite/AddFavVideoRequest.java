/*
 * Builds a request to the /addFavVideo path on the AuthServiceRequest base. It carries a video id
 * together with the program and daily-program ids it is filed under, and supplies only the path
 * and these three parameters.
 */
package app.api.favorite;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

public class AddFavVideoRequest extends AuthServiceRequest {

    private int videoId;

    private int programId;

    private int programDailyId;

    public AddFavVideoRequest(Context context, int programId, int programDailyId, int videoId) {
        super(context);
        this.programId = programId;
        this.programDailyId = programDailyId;
        this.videoId = videoId;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // Each int becomes decimal text by concatenation with an empty string, so video 42 is sent
        // as "42". Zero or negative ids are not checked.
        params.add(new Pair<String, String>("video_id", "" + videoId));
        params.add(new Pair<String, String>("program_id", "" + programId));
        params.add(new Pair<String, String>("program_daily_id", "" + programDailyId));
    }

    @Override
    public String getPath() {
        return "/addFavVideo";
    }

}
