package c.d.a.j.request;

import android.content.Context;

import app.cache.store.BaseRequest;

/**
 * Base of requests whose params go in the query string of a GET.
 */
public abstract class QueryRequest extends BaseRequest {

    public QueryRequest(Context context) {
        // No request mode is set here, unlike FormRequest, so the base default applies.
        super(context);
    }
}
