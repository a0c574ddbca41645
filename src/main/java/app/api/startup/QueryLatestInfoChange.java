/*
 * Calls "/queryLatestInfoChange" through AuthServiceRequest with no parameters of its own; the
 * empty prepareParams leaves the set as the base hands it over.
 */
package app.api.startup;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Set;

/**
 * 修改信息 检测接口
 */
public class QueryLatestInfoChange extends AuthServiceRequest {

    public QueryLatestInfoChange(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/queryLatestInfoChange";
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

    }

}
