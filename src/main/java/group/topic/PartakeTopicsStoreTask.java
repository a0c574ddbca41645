package group.topic;

import app.api.response.PartakeTopicListResponse;
import app.api.response.BaseResponse;
import app.model.CommunityPost;
import app.model.TopicRecord;
import app.program.PageResult;
import com.talrizo.core.util.FileStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the server's records down to cached topics, then stores them as a page. Per-user pages
 * stay in memory only; the all-users list is also written to disk.
 */
class PartakeTopicsStoreTask implements Runnable {
   final PartakeTopicsCallback this$0;
   final PartakeTopicListResponse val$result;

   PartakeTopicsStoreTask(PartakeTopicsCallback callback, PartakeTopicListResponse result) {
      this.this$0 = callback;
      this.val$result = result;
   }

   public void run() {
      int i;
      // records whose topic is still not cached are dropped
      for(i = this.val$result.getPartakeTopics() == null ? -1 : this.val$result.getPartakeTopics().size() - 1; i >= 0; --i) {
         CommunityPost topic = this.this$0.this$0.getCachedTopic(this.val$result.getPartakeTopics().get(i).getTopicId());
         if (topic == null) {
            this.val$result.getPartakeTopics().remove(i);
         }
      }

      if (this.this$0.val$userId != null) {
         List<PageResult<TopicRecord>> pageResults = (List)this.this$0.this$0.partakeTopicPages.get(this.this$0.val$userId);
         if (pageResults == null) {
            pageResults = new ArrayList();
            this.this$0.this$0.partakeTopicPages.put(this.this$0.val$userId, pageResults);
         }

         if (this.this$0.val$pageIndex == 0) {
            ((List)pageResults).clear();
         }

         ((List)pageResults).add(PageResult.build(this.this$0.val$pageIndex, this.val$result.getPartakeTopics(), BaseResponse.hasMore(this.val$result.isLast(), this.val$result.getPartakeTopics(), this.this$0.val$pageSize)));
      } else {
         // Locked on the manager, the same monitor getAllUserCachedPartakeTopic uses.
         synchronized(this.this$0.this$0) {
            if (this.this$0.val$pageIndex == 0) {
               this.this$0.this$0.allPartakeTopics.clear();
            }

            this.this$0.this$0.allPartakeTopics.add(PageResult.build(this.this$0.val$pageIndex, this.val$result.getPartakeTopics(), BaseResponse.hasMore(this.val$result.isLast(), this.val$result.getPartakeTopics(), this.this$0.val$pageSize)));
         }

         FileStorage.writeObject(this.this$0.val$context, "KEY_FILE_ALL_PARTAKE_TOPICS", this.this$0.this$0.allPartakeTopics);
      }

   }
}
