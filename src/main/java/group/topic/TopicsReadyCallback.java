/*
 * Waits for the topic fetch that PartakeTopicsCallback starts for uncached partake topics. A
 * successful fetch runs the store task; in either case the caller's callback then receives the
 * original partake response and result, not the fetch reply.
 */
package group.topic;

import app.api.response.BaseResponse;
import app.api.response.PartakeTopicListResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.TopicGroup;

class TopicsReadyCallback implements RequestTask.ResultCallback<TopicGroup> {
   final PartakeTopicsCallback outer;
   final Runnable task;
   final HttpResponse2 response;
   final PartakeTopicListResponse result;

   TopicsReadyCallback(PartakeTopicsCallback callback, Runnable task, HttpResponse2 response, PartakeTopicListResponse result) {
      this.outer = callback;
      this.task = task;
      this.response = response;
      this.result = result;
   }

   /**
    * _response and _result belong to the topic fetch and are not passed on; the request passed on
    * is the fetch request.
    */
   public void actionFinished(BaseRequest request, HttpResponse2 _response, TopicGroup _result) {
      // After a failed fetch nothing is stored, yet the caller still gets the untrimmed partake
      // result.
      if (BaseResponse.isSuccess(_result)) {
         this.task.run();
      }

      if (this.outer.callback != null) {
         this.outer.callback.actionFinished(request, this.response, this.result);
      }

   }
}
