/*
 * Requests the program categories of one type from the video service, sending the int given at
 * construction as its decimal string, so type 2 becomes type=2.
 */
package app.api.program3;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.model.Pair;

import java.util.Set;

public class GetProgramCatByType extends BaseVideoRequest {

    private int type;

    public GetProgramCatByType(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String, String>("type", type + ""));
    }

    @Override
    public String getPath() {
        return "/getProgramCatByType";
    }
}
