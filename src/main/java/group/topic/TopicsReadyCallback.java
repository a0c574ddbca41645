package group.topic;

import app.api.response.BaseResponse;
import app.api.response.PartakeTopicListResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.TopicGroup;

/**
 * Runs the store task only if the topic fetch succeeded, then forwards the original partake
 * response rather than the topic result.
 */
class TopicsReadyCallback implements RequestTask.ResultCallback<TopicGroup> {
   final PartakeTopicsCallback this$0;
   final Runnable val$task;
   final HttpResponse2 val$response;
   final PartakeTopicListResponse val$result;

   TopicsReadyCallback(PartakeTopicsCallback callback, Runnable task, HttpResponse2 response, PartakeTopicListResponse result) {
      this.this$0 = callback;
      this.val$task = task;
      this.val$response = response;
      this.val$result = result;
   }

   public void actionFinished(BaseRequest request, HttpResponse2 _response, TopicGroup _result) {
      if (BaseResponse.isSuccess(_result)) {
         this.val$task.run();
      }

      // The callback runs even when the fetch fails; in that case no pages were stored.
      if (this.this$0.val$callback != null) {
         this.this$0.val$callback.actionFinished(request, this.val$response, this.val$result);
      }

   }
}
