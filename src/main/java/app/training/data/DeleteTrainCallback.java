/*
 * Handles the server reply to a delete started by DeleteTrainTask. On success it removes the
 * training from the manager's myTrains list under that list's lock and saves the list, then
 * forwards the reply to the caller's callback.
 */
package app.training.data;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class DeleteTrainCallback implements RequestTask.ResultCallback<BaseResponse> {
    final DeleteTrainTask task;

    DeleteTrainCallback(DeleteTrainTask task) {
        this.task = task;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
        if(BaseResponse.isSuccess(response)){
            synchronized (task.manager.myTrains) {
                // Scans from the end and stops at the first match, so only the last entry with
                // this id is removed.
                for(int i=task.manager.myTrains.size()-1;i>=0;i--){
                    if(task.manager.myTrains.get(i).getId()==task.trainId){
                        task.manager.myTrains.remove(i);
                        break;
                    }
                }
            }
            task.manager.saveMyTrains(task.context);
        }
        if(task.callback!=null) {
            task.callback.actionFinished(request, httpResponse, response);
        }
    }
}
