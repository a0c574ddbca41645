package c.d.a.j.request;

import android.content.Context;

/**
 * A POST of its own params to a given full URL, sent without the app's common params.
 */
public abstract class ParamsRequest extends FormRequest {

    public ParamsRequest(Context context, String url) {
        super(context);
        setUrl(url);
        setEnabled(false);
    }

    @Override
    public String getPath() {
        // Empty, because the full URL is set in the constructor.
        return "";
    }
}
