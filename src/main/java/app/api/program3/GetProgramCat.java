/*
 * Requests the program categories from the video service base and sends no parameters of its own.
 */
package app.api.program3;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.model.Pair;

import java.util.Set;

public class GetProgramCat extends BaseVideoRequest {

    public GetProgramCat(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "/getProgramCat";
    }
}
