/*
 * Handles the server reply to a comment publish started by CommentPublishTask. On success it
 * caches a copy of the comment under the id the server returned and puts that id at the front of
 * the topic's comment id list. It also raises the cached topic's comment count, saves the topic
 * cache and posts a comment update event. In every case, success or not, it then passes the
 * request, response and result on to the caller's callback unchanged.
 */
package group.topic;

import app.api.response.AddTrainResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.Comment;
import app.model.CommunityPost;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; it reads the topic id, manager, context, comment and caller callback
 * from the task that created it.
 */
class CommentPublishCallback implements RequestTask.ResultCallback<AddTrainResponse> {
   final CommentPublishTask task;

   CommentPublishCallback(CommentPublishTask task) {
      this.task = task;
   }

   public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse result) {
      if (result != null && result.isSuccess()) {
         // A copy is cached, so later changes to the caller's Comment are not shown here.
         Comment comment = JsonUtil.copyBean(this.task.comment, Comment.class);
         // Set before the id list lookup below, so a newly created list is keyed by
         // comment.getTopicId(), which now equals task.topicId.
         comment.setTopicId(this.task.topicId);
         CommunityPost topic = this.task.manager.getCachedTopic(this.task.topicId);
         if (topic != null) {
            // The count is raised whether or not a comment id list exists yet, e.g. a cached count
            // of 4 becomes 5.
            topic.setCommentCount(topic.getCommentCount() + 1L);
         }

         // The server-assigned id is used both as the commentCache key and as the entry in the
         // topic's id list, so the two lookups agree.
         comment.setId(result.getId());
         this.task.manager.commentCache.put(result.getId(), comment);
         List<Long> commentIds = (List)this.task.manager.topicCommentIds.get(this.task.topicId);
         if (commentIds == null) {
            commentIds = new ArrayList();
            this.task.manager.topicCommentIds.put(comment.getTopicId(), commentIds);
         }

         ((List)commentIds).add(0, result.getId());
         // Saving runs only when the topic is cached; persistCaches writes topics and hot pages,
         // so the new comment itself stays in memory only.
         if (topic != null) {
            this.task.manager.persistCaches(this.task.context);
         }

         EventBus.getInstance().post("NOTIFICATION_GROUP_TOPIC_COMMENT_UPDATE", (Object)null);
      }

      // Also reached on failure, including a null result, so callers must test the result
      // themselves.
      if (this.task.callback != null) {
         this.task.callback.actionFinished(request, response, result);
      }

   }
}
