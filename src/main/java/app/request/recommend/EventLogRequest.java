/*
 * Authenticated request to /eventLog that sends a batch of EventLog entries to the server as a
 * single JSON string.
 */
package app.request.recommend;

import android.content.Context;

import app.model.EventLog;
import app.model.Pair;
import app.net.base.AuthServiceRequest;

import com.talrizo.core.util.JsonUtil;

import java.util.Set;

public class EventLogRequest extends AuthServiceRequest {

    private EventLog[] events;

    public EventLogRequest(Context context, EventLog[] events) {
        super(context);
        this.events = events;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
            // A null array adds nothing. Otherwise JsonUtil serializes the whole array into one
            // string, so even an empty array produces a "log" parameter.
            if(events != null) {
                String json = JsonUtil.toJson(events);

                // Concatenating with "" makes a null result from toJson be sent as the text
                // "null".
                params.add(new Pair<String, String>(
                        "log","" + json));

            }
    }

    @Override
    public String getPath() {
        return "/eventLog";
    }
}
