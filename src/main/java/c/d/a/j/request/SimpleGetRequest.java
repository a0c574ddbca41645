package c.d.a.j.request;

import android.content.Context;

import app.model.Pair;

import java.util.Set;

/**
 * A GET of a given full URL, sent without the app's common params.
 */
public class SimpleGetRequest extends QueryRequest {

    public SimpleGetRequest(Context context, String url) {
        super(context);
        setUrl(url);
        setEnabled(false);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
    }

    @Override
    public String getPath() {
        return "";
    }
}
