/*
 * Requests ads for a position from the ad service's /getAdvers path. It sends the count, an
 * optional keyword, the user agent and, when the SIM reports them, mcc and mnc. It uses a 2500 ms
 * connect timeout and a 2000 ms read timeout instead of the defaults.
 */
package app.net.api.adv.query;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.net.api.adv.AdvApiRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.DeviceInfo;

import java.util.Set;

public class AdvListRequest extends AdvApiRequest {


    public AdvListRequest(Context context, String position, int advCount, String ua, String keyword) {
        super(context);
        this.position = position;
        this.advCount = advCount;
        this.keyword = keyword;
        this.userAgent = ua;
        setConnectTimeout(2500);
        setReadTimeout(2000);
    }

    private String position;
    private String keyword;
    private int advCount;
    private String userAgent;

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "position", this.position);
        BaseRequest.addToParames(params, "adv_count", "" + this.advCount);
        // A null or all-whitespace keyword leaves the keyword param out entirely.
        if (this.keyword != null && keyword.trim().length() > 0) {
            BaseRequest.addToParames(params, "keyword", this.keyword);
        }
        BaseRequest.addToParames(params, "ua", this.userAgent);

        try {
            // The array must hold mcc at index 0 and mnc at index 1. A null array sends neither,
            // and a failure is only logged, so the other params still go out.
            String[] mccMnc = DeviceInfo.getSimMccMnc(AppManager.getInstance().getAppContext());
            if(mccMnc!=null) BaseRequest.addToParames(params, "mcc", mccMnc[0], "mnc", mccMnc[1]);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getPath() {
        return "/getAdvers";
    }
}
