/*
 * Runnable that GroupTopicManager.commentGroupTopicRequest schedules in the background to publish
 * one comment. It first uploads the comment's images through the manager and then sends the
 * comment request, handing the reply to CommentPublishCallback. The task keeps every input that
 * callback needs, so the callback reads the manager, context, topic id and caller callback from
 * it.
 */
package group.topic;

import android.content.Context;

import app.api.response.AddTrainResponse;
import app.cache.store.BaseRequest;
import app.cache.store.RequestTask;
import app.group.comment.CommentGroupTopicRequest;
import app.model.Comment;
import app.net.api.UnsignedRequest;

class CommentPublishTask implements Runnable {
   final GroupTopicManager manager;
   final Context context;
   final Comment comment;
   final Long reviewerId;
   final long topicId;
   final long topicUser;
   final RequestTask.ResultCallback callback;

   CommentPublishTask(GroupTopicManager manager, Context context, Comment comment, Long reviewerId, long topicId, long topicUser, RequestTask.ResultCallback callback) {
      this.manager = manager;
      this.context = context;
      this.comment = comment;
      this.reviewerId = reviewerId;
      this.topicId = topicId;
      this.topicUser = topicUser;
      this.callback = callback;
   }

   public void run() {
      // checkImages uploads each comma-separated image and stops the publish at the first missing
      // local file or failed upload; a null or blank image string passes.
      if (this.manager.checkImages(this.context, this.comment.getImage())) {
         // Every comment field the server needs is taken from the caller's Comment as it stands
         // now, including reply targets and extra data.
         CommentGroupTopicRequest commentTopicRequest = new CommentGroupTopicRequest(this.context, this.comment.getComment(), this.reviewerId, this.topicId, this.comment.getImage(), this.comment.getImageDesc(), this.comment.getToUserId(), this.comment.getToCommentId(), this.topicUser, this.comment.getExtra());
         RequestTask.execute(commentTopicRequest, AddTrainResponse.class, new CommentPublishCallback(this));
      } else if (this.callback != null) {
         // On upload failure the caller gets a null request and null result with a new
         // UnsignedRequest as the response, so it must check the result for null.
         this.callback.actionFinished((BaseRequest)null, new UnsignedRequest(), (AddTrainResponse)null);
      }

   }
}
