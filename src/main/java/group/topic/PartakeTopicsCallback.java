/*
 * Handles the reply to a partake topic page request made by GroupTopicManager.loadPartakeTopics.
 * On success it checks every record's topic against the topic cache. If some are missing it
 * fetches them with queryTopics and leaves storing and calling back to TopicsReadyCallback.
 * Otherwise it stores the page at once through PartakeTopicsStoreTask and calls back. A failed
 * reply goes straight to the caller's callback.
 */
package group.topic;

import android.content.Context;

import app.api.response.BaseResponse;
import app.api.response.PartakeTopicListResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.CommunityPost;
import app.model.TopicRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PartakeTopicsCallback implements RequestTask.ResultCallback<PartakeTopicListResponse> {
   /**
    * The request arguments are kept here because PartakeTopicsStoreTask and TopicsReadyCallback
    * read them through this object.
    */
   final GroupTopicManager manager;
   final Long userId;
   final int pageIndex;
   final int pageSize;
   final Context context;
   final RequestTask.ResultCallback callback;

   PartakeTopicsCallback(GroupTopicManager manager, Long userId, int pageIndex, int pageSize, Context context, RequestTask.ResultCallback callback) {
      this.manager = manager;
      this.userId = userId;
      this.pageIndex = pageIndex;
      this.pageSize = pageSize;
      this.context = context;
      this.callback = callback;
   }

   public void actionFinished(BaseRequest request, HttpResponse2 response, PartakeTopicListResponse result) {
      if (BaseResponse.isSuccess(result)) {
         // Built up front so the same store step can run now or after the topic fetch finishes.
         Runnable task = new PartakeTopicsStoreTask(this, result);
         List<Long> topicIds = new ArrayList();
         if (result.getPartakeTopics() != null) {
            Iterator iterator = result.getPartakeTopics().iterator();

            while(iterator.hasNext()) {
               TopicRecord record = (TopicRecord)iterator.next();
               // Only ids missing from topicCache are fetched; the same id appearing twice is
               // requested twice.
               CommunityPost topic = this.manager.getCachedTopic(record.getTopicId());
               if (topic == null) {
                  topicIds.add(record.getTopicId());
               }
            }
         }

         // topics missing from the cache are fetched before the pages are stored
         if (topicIds.size() > 0) {
            // TopicsReadyCallback receives this reply's response and result, so the caller still
            // gets the partake data rather than the topic fetch reply.
            this.manager.queryTopics(this.context, topicIds, new TopicsReadyCallback(this, task, response, result));
         } else {
            // The store runs before the caller is told, so the caller can read the stored pages at
            // once.
            task.run();
            if (this.callback != null) {
               this.callback.actionFinished(request, response, result);
            }
         }
      } else if (this.callback != null) {
         this.callback.actionFinished(request, response, result);
      }

   }
}
