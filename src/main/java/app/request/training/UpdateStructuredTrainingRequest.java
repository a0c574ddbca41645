/*
 * Updates a structured training at "/updateStructuredTraining"; only "id" is always sent, and
 * every other field goes out only when its constructor set it. Three constructors cover three
 * update shapes: status only, the full edit of title, countdown, stages, repeat and status, and
 * the want-be-driver fields. Fields a constructor does not touch stay null or false, so
 * prepareParams skips them.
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

public class UpdateStructuredTrainingRequest extends AuthServiceRequest {

    private long id;
    private String title;
    private Integer countDown;
    private String content;
    private Integer repeat;
    private Integer status;
    private boolean wantBeDriver;
    private String wbdTitle;
    private String wbdContent;

    /**
     * The Long id unboxes into the primitive field, so passing null throws NullPointerException
     * here.
     */
    public UpdateStructuredTrainingRequest(Context context, Long id, Integer status) {
        super(context);
        this.id = id;
        this.status = status;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        // id is sent unconditionally, for example 12 as "12".
        BaseRequest.addToParames(params, "id", "" + id);
        if (title != null)
            BaseRequest.addToParames(params, "title", title);
        if (countDown != null)
            BaseRequest.addToParames(params, "count_down", "" + countDown);
        if (content != null)
            BaseRequest.addToParames(params, "content", content);
        if (repeat != null)
            BaseRequest.addToParames(params, "repeat", "" + repeat);
        if (status != null)
            BaseRequest.addToParames(params, "status", "" + status);
        // The flag goes out only as "1"; a false value omits the key.
        if (wantBeDriver)
            BaseRequest.addToParames(params, "want_be_driver", "1");
        if (wbdTitle != null)
            BaseRequest.addToParames(params, "wbd_title", wbdTitle);
        if (wbdContent != null)
            BaseRequest.addToParames(params, "wbd_content", wbdContent);
    }

    public UpdateStructuredTrainingRequest(Context context, long id, String title, Integer countDown, List<StageContent> stages, Integer repeat, Integer status) {
        super(context);
        this.id = id;
        this.title = title;
        this.countDown = countDown;
        // The stage list is converted to JSON at construction, so "content" reflects the list as
        // it was at that moment.
        this.content = JsonUtil.toJson(stages);
        this.repeat = repeat;
        this.status = status;
    }

    public UpdateStructuredTrainingRequest(Context context, long id, boolean wantBeDriver, String wbdTitle, String wbdContent) {
        super(context);
        this.id = id;
        this.wantBeDriver = wantBeDriver;
        this.wbdTitle = wbdTitle;
        this.wbdContent = wbdContent;
    }

    @Override
    public String getPath() {
        return "/updateStructuredTraining";
    }
}
