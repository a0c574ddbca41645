/*
 * Stores one page of partake records once their topics are cached. It first removes, in place,
 * each record whose topic is missing from the cache. The remaining records become a page. With a
 * user id the page goes into that user's list, kept in memory only; without one it goes into the
 * all-users list, which is also saved. Page 0 clears the chosen list before the page is added.
 */
package group.topic;

import app.api.response.PartakeTopicListResponse;
import app.api.response.BaseResponse;
import app.model.CommunityPost;
import app.model.TopicRecord;
import app.program.PageResult;
import com.talrizo.core.util.FileStorage;

import java.util.ArrayList;
import java.util.List;

class PartakeTopicsStoreTask implements Runnable {
   final PartakeTopicsCallback outer;
   final PartakeTopicListResponse result;

   PartakeTopicsStoreTask(PartakeTopicsCallback callback, PartakeTopicListResponse result) {
      this.outer = callback;
      this.result = result;
   }

   public void run() {
      int i;
      // records whose topic is still not cached are dropped
      for(i = this.result.getPartakeTopics() == null ? -1 : this.result.getPartakeTopics().size() - 1; i >= 0; --i) {
         CommunityPost topic = this.outer.manager.getCachedTopic(this.result.getPartakeTopics().get(i).getTopicId());
         if (topic == null) {
            // Removal changes the response's own list, so the caller's callback later receives the
            // trimmed records.
            this.result.getPartakeTopics().remove(i);
         }
      }

      // The per-user list is changed without a lock and is not saved.
      if (this.outer.userId != null) {
         List<PageResult<TopicRecord>> pageResults = (List)this.outer.manager.partakeTopicPages.get(this.outer.userId);
         if (pageResults == null) {
            pageResults = new ArrayList();
            this.outer.manager.partakeTopicPages.put(this.outer.userId, pageResults);
         }

         if (this.outer.pageIndex == 0) {
            ((List)pageResults).clear();
         }

         ((List)pageResults).add(PageResult.build(this.outer.pageIndex, this.result.getPartakeTopics(), BaseResponse.hasMore(this.result.isLast(), this.result.getPartakeTopics(), this.outer.pageSize)));
      } else {
         // Locks the manager, the monitor getAllUserCachedPartakeTopic also takes, so readers
         // never copy the list mid-change.
         synchronized(this.outer.manager) {
            if (this.outer.pageIndex == 0) {
               this.outer.manager.allPartakeTopics.clear();
            }

            // hasMore is computed from the trimmed records, so dropped records do not count toward
            // the page.
            this.outer.manager.allPartakeTopics.add(PageResult.build(this.outer.pageIndex, this.result.getPartakeTopics(), BaseResponse.hasMore(this.result.isLast(), this.result.getPartakeTopics(), this.outer.pageSize)));
         }

         // Written after the lock is released; onInitialize reads this file back into
         // allPartakeTopics.
         FileStorage.writeObject(this.outer.context, "KEY_FILE_ALL_PARTAKE_TOPICS", this.outer.manager.allPartakeTopics);
      }

   }
}
