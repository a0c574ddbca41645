/*
 * Requests the program list from the video service filtered by status 1 and 2, and adds fee=1 only
 * when withFee is true. It also adds one stk value for each non-empty signing SHA-1 string of the
 * app, computed from string hashes.
 */
package app.api.program3;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class GetPrograms extends BaseVideoRequest {

    private boolean withFee;

    public GetPrograms(Context context, boolean withFee) {
        super(context);
        this.withFee = withFee;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        if (withFee) {
            BaseRequest.addToParames(params, "fee", "1");
        }
        // Both values go under the same key, status, in a single call.
        BaseRequest.addToParames(params, "status", "1", "status", "2");
        List<String> sha1 = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        if (sha1.size() > 0) {
            for (String s: sha1) {
                // Empty strings are skipped, so every stk value comes from a non-empty string.
                if (s.length() > 0) {
                    // checksum built from the hash of the full signature and of its first half
                    long stk = 0;
                    // The sum is held in a long, so adding two int-sized hashes cannot overflow.
                    // The half is cut with a right shift, so a 40-character string also hashes its
                    // first 20 characters.
                    stk += Math.abs(s.hashCode());
                    stk += Math.abs(s.substring(0, s.length() >> 1).hashCode());
                    params.add(new Pair<String, String>("stk", "" + stk));
                }
            }
        }
    }

    @Override
    public String getPath() {
        return "/getPrograms";
    }
}
