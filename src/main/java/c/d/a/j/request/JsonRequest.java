/*
 * Turns the request's params into one JSON object, sends it as the UTF-8 POST body and labels that
 * body as JSON.
 */
package c.d.a.j.request;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;

import com.talrizo.core.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of requests whose params go in a POST body as one JSON object.
 */
public abstract class JsonRequest extends BaseRequest {

    public JsonRequest(Context context) {
        super(context);
        setRequestMode(2);
    }

    @Override
    protected byte[] buildBody() {
        // The LinkedHashMap keeps the order in which getParams yields the pairs. A key that
        // appears twice keeps its first position but its last value.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Pair<String, String> p : getParams()) {
            map.put(p.getKey(), p.getValue());
        }
        try {
            return JsonUtil.toJson(map).getBytes("UTF-8");
        } catch (Exception e) {
            // If the JSON step or the encoding throws, an empty body is sent instead of an error.
            return new byte[0];
        }
    }

    @Override
    protected String getContentType() {
        return "application/json; charset=UTF-8";
    }
}
