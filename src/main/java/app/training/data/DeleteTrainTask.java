/*
 * Holds the arguments of one training delete and, when run, sends a
 * DeleteStructuredTrainingRequest for trainId. The reply goes to a DeleteTrainCallback, which
 * reads these fields back to update the manager's list and notify the caller.
 */
package app.training.data;

import android.content.Context;

import app.api.response.BaseResponse;
import app.cache.store.RequestTask;
import app.request.training.DeleteStructuredTrainingRequest;

class DeleteTrainTask implements Runnable {
    final TrainingManager manager;
    final Context context;
    final long trainId;
    final RequestTask.ResultCallback callback;

    DeleteTrainTask(TrainingManager manager, Context context, long trainId, RequestTask.ResultCallback callback) {
        this.manager = manager;
        this.context = context;
        this.trainId = trainId;
        this.callback = callback;
    }

    @Override
    public void run() {
        DeleteStructuredTrainingRequest request = new DeleteStructuredTrainingRequest(context, trainId);
        RequestTask.execute(request, BaseResponse.class, new DeleteTrainCallback(this));
    }
}
