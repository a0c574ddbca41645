/*
 * Ends the programs-then-recommends chain by running the counting runnable from syncAfterLogin,
 * whatever the recommends result. That releases the one token the chain holds.
 */
package app.user.login;

import app.api.response.RecommendListResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

class RecommendsLoadCallback implements RequestTask.ResultCallback<RecommendListResponse> {
    final ProgramsLoadCallback programsLoadCallback;

    RecommendsLoadCallback(ProgramsLoadCallback p) {
        this.programsLoadCallback = p;
    }

    @Override // app.cache.store.RequestTask.ResultCallback
    public void actionFinished(BaseRequest request, HttpResponse2 response, RecommendListResponse recommendListResponse) {
        this.programsLoadCallback.runnable.run();
    }
}
