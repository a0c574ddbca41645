/*
 * Creates a structured training through "/addStructuredTraining". The stage list is serialized to
 * JSON once in the constructor and sent as "content". Title, countdown and repeat count are always
 * sent. Parent id, status, driver id and the want-be-driver flag are sent only when set.
 */
package app.request.training;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import app.model.stage.StageContent;
import app.net.base.AuthServiceRequest;
import com.talrizo.core.util.JsonUtil;

import java.util.List;
import java.util.Set;

public class AddStructuredTrainingRequest extends AuthServiceRequest {

    private String title;
    private int countDown;
    private String content;
    private int repeat;
    private Long parentId;
    private Integer status;
    private Long fromDriver;
    private boolean wantBeDriver;

    public AddStructuredTrainingRequest(Context context, String title, int countDown, int repeat, List<StageContent> stages, Long parentId, Integer status, Long fromDriver, boolean wantBeDriver) {
        super(context);
        this.title = title;
        this.countDown = countDown;
        // Serializing here means later changes to the caller's stage list are not reflected in the
        // request.
        this.content = JsonUtil.toJson(stages);
        this.repeat = repeat;
        this.parentId = parentId;
        this.status = status;
        this.fromDriver = fromDriver;
        this.wantBeDriver = wantBeDriver;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        BaseRequest.addToParames(params, "title", title);
        BaseRequest.addToParames(params, "count_down", "" + countDown);
        BaseRequest.addToParames(params, "content", content);
        BaseRequest.addToParames(params, "repeat", "" + repeat);

        // A zero parentId is treated the same as null. The Long unboxes for the comparison, so 0L
        // is dropped while 42L is sent as "42".
        if (parentId != null && parentId != 0)
            BaseRequest.addToParames(params, "parent_id", "" + parentId);

        // Unlike parentId, a status of 0 is still sent, as "0"; only null omits it.
        if (status != null)
            BaseRequest.addToParames(params, "status", "" + status);


        // fromDriver follows the same rule as parentId: null or 0 omits "from_driver".
        if (fromDriver != null && fromDriver != 0)
            BaseRequest.addToParames(params, "from_driver", "" + fromDriver);

        // The flag is sent only as "1" when true; false sends nothing.
        if (wantBeDriver) {
            BaseRequest.addToParames(params, "want_be_driver", "1");
        }
    }

    @Override
    public String getPath() {
        return "/addStructuredTraining";
    }

}
