/*
 * Request bound to the /listTrainingRecommends path; its empty prepareParams contributes no
 * parameters beyond any that BaseVideoRequest adds.
 */
package app.training.recommend;

import android.content.Context;

import app.api.video2.BaseVideoRequest;
import app.model.Pair;

import java.util.Set;

public class TrainingRecommendRequest extends BaseVideoRequest {
    public TrainingRecommendRequest(Context context) {
        super(context);
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {

    }

    @Override
    public String getPath() {
        return "/listTrainingRecommends";
    }
}
