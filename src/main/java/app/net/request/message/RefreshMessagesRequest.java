/*
 * Builds the query for the first page of messages at "/refreshMessages", with optional type and
 * minId filters. It also derives one "stk" value from each non-empty SHA-1 signature string of the
 * app.
 */
package app.net.request.message;

import android.content.Context;

import app.model.Pair;
import app.cache.store.BaseRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import feed.FeedRequestBase;

import java.util.List;
import java.util.Set;

public class RefreshMessagesRequest extends FeedRequestBase {

    private int[] types;

    private int pageSize;

    /**
     * Nullable; sent as "minId" only when set.
     */
    private Long minId;

    public RefreshMessagesRequest(Context context, int pageSize, int[] types, Long minId) {
        super(context);
        this.pageSize = pageSize;
        this.types = types;
        this.minId = minId;
    }

    @Override
    protected void prepareParams(Set<Pair<String,String>> kps) {
        kps.add(new Pair<String, String>("page_size", pageSize+""));
        // Adds one "type" entry per array element; a null array sends none.
        if(types!=null) {
            int len = types.length;
            for (int i = 0; i < len; i++) {
                BaseRequest.addToParames(kps, "type", types[i]+"");
            }
        }
        if(minId!=null) {
            BaseRequest.addToParames(kps, "minId", minId+"");
        }

        //安全校验
        List<String> signs = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        // Signatures are read through AppManager's application context, not the context passed in.
        // An empty list adds no "stk".
        if (signs.size() > 0) {
            for (String signature : signs) {
                if(signature.length()<=0) continue;
                // stk is the absolute hashCode of the full signature plus that of its first half;
                // the right shift cuts a 40-character string to 20. Summing in a long keeps the
                // two int values from overflowing.
                long stk = 0;
                stk += Math.abs(signature.hashCode());
                signature = signature.substring(0, signature.length() >> 1);
                stk += Math.abs(signature.hashCode());
                // Adds one entry per signature, so several signatures give several "stk" values.
                kps.add(new Pair<String, String>("stk", stk+""));
            }
        }
    }

    @Override
    public String getPath() {
        return "/refreshMessages";
    }
}
