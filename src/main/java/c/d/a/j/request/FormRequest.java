package c.d.a.j.request;

import android.content.Context;

import app.cache.store.BaseRequest;

/**
 * Base of requests whose params go in a form body of a POST.
 */
public abstract class FormRequest extends BaseRequest {

    public FormRequest(Context context) {
        super(context);
        // Set after super, so it overrides whatever mode the base constructor chose.
        setRequestMode(2);
    }
}
