/*
 * First link of the program sync inside AccountManager.syncAfterLogin. When the programs query
 * returns, whatever its outcome, it starts the recommends query. RecommendsLoadCallback then runs
 * the shared counting runnable once, so the two queries together release a single token.
 */
package app.user.login;

import android.content.Context;

import app.api.response.ProgramListResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.stats.TrainingHistoryManager;

class ProgramsLoadCallback implements RequestTask.ResultCallback<ProgramListResponse> {
    final Context context;
    final Runnable runnable;

    ProgramsLoadCallback(AccountManager accountManager, Context context, Runnable runnable) {
        this.context = context;
        this.runnable = runnable;
    }

    @Override // app.cache.store.RequestTask.ResultCallback
    public void actionFinished(BaseRequest request, HttpResponse2 response, ProgramListResponse programListResponse) {
        TrainingHistoryManager.getInstance().queryRecommends(this.context, new RecommendsLoadCallback(this));
    }
}
