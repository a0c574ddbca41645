/*
 * First step of recovering a user's training data. A successful program-history response is merged
 * into the manager, stored and saved. Two stat recoveries then run in parallel, and a
 * CompletionTask decides what follows once both have answered. A failed response goes straight to
 * the caller's callback.
 */
package app.program.manager;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.api.response.BaseResponse;
import app.api.response.UserProgramStatListResponse;
import app.api.response.StatsResponse;
import app.api.response.UserProgramsResponse;

import java.util.concurrent.atomic.AtomicInteger;

class RecoverCallback implements RequestTask.ResultCallback<UserProgramsResponse>{

    final Context context;
    final RequestTask.ResultCallback callback;
    final ProgramManager programManager;


    RecoverCallback(ProgramManager programManager, Context context, RequestTask.ResultCallback callback) {
        this.programManager = programManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 origin, UserProgramsResponse response) {
        if (BaseResponse.isSuccess(response)) {
            this.programManager.mergeHistoies(response.getUserPrograms());

            this.programManager.programHistory.set(response.getUserPrograms());

            this.programManager.saveTrainHistories(this.context);

            // The counter starts at one for the direct completion.run at the end and gains one per
            // stat request, reaching three. Each of the three run calls decrements it, so only the
            // last one to finish goes on.
            final AtomicInteger counter = new AtomicInteger();

            counter.incrementAndGet();

            // 完成
            final Runnable completion = new CompletionTask(this, counter, response, request, origin);

            counter.incrementAndGet();
            ProgramManager.getInstance().recoverUserProgramStats(this.context, new RequestTask.ResultCallback<UserProgramStatListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 origin, UserProgramStatListResponse response) {
                    completion.run();
                }
            });

            counter.incrementAndGet();
            ProgramManager.getInstance().recoverUserVideoStats(this.context, new RequestTask.ResultCallback<StatsResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 origin, StatsResponse response) {
                    completion.run();
                }
            });

            // This call releases the initial count, so a stat callback that answers before the
            // second request has started cannot bring the counter to zero early.
            completion.run();
        }
        else {
            if(this.callback!=null) this.callback.actionFinished(request, origin, response);
        }
    }

}
