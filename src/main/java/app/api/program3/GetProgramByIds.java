/*
 * Fetches programs by id from the video service, adding one id parameter per entry.
 */
package app.api.program3;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.model.Pair;

import java.util.Collection;
import java.util.Set;

public class GetProgramByIds extends BaseVideoRequest {

    private Collection<Integer> ids;

    public GetProgramByIds(Context context, Collection<Integer> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        if (ids != null) {
            // Each element is unboxed to int, so the collection must hold no null entries; a null
            // collection sends no ids.
            for (int id : ids) {
                params.add(new Pair<String, String>("id", id + ""));
            }
        }
    }

    @Override
    public String getPath() {
        return "/getProgramByIds";
    }
}
