/*
 * Query request that sends a log text to /webLog on the current server, under the parameter name
 * key.
 */
package app.api.base;

import android.content.Context;

import app.model.Pair;

import java.util.Set;

public class WebLogRequest extends ConfiguredApiRequest {

    private String logContent;

    public WebLogRequest(Context context, String logContent) {
        super(context);

        this.logContent = logContent;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> parames) {
        // Concatenating with an empty string turns a null log into the text null instead of
        // failing.
        parames.add(new Pair<String, String>("key", logContent + ""));
    }

    @Override
    public String getPath() {
        return "/webLog";
    }
}
