/*
 * Sends a single program_id parameter to "/praiseProgram". Its value is the int passed to the
 * constructor, converted to decimal text.
 */
package app.net.praise;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class PraiseProgramRequest extends SnsRequestBase
{
    private int programId;

    public PraiseProgramRequest(Context context, int programId) {
        super(context);
        this.programId = programId;
    }

    @Override 
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<String, String>("program_id", programId + ""));
    }

    @Override 
    public String getPath() {
        return "/praiseProgram";
    }
}
