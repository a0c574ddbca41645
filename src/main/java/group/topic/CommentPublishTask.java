package group.topic;

import android.content.Context;

import app.api.response.AddTrainResponse;
import app.cache.store.BaseRequest;
import app.cache.store.RequestTask;
import app.group.comment.CommentGroupTopicRequest;
import app.model.Comment;
import app.net.api.UnsignedRequest;

/**
 * Runs on a background thread: uploads the comment's images, then posts the comment. The fields
 * hold what the caller captured when the task was created.
 */
class CommentPublishTask implements Runnable {
   final GroupTopicManager this$0;
   final Context val$context;
   final Comment val$comment;
   final Long val$reviewerId;
   final long val$topicId;
   final long val$topicUser;
   final RequestTask.ResultCallback val$callback;

   CommentPublishTask(GroupTopicManager manager, Context context, Comment comment, Long reviewerId, long topicId, long topicUser, RequestTask.ResultCallback callback) {
      this.this$0 = manager;
      this.val$context = context;
      this.val$comment = comment;
      this.val$reviewerId = reviewerId;
      this.val$topicId = topicId;
      this.val$topicUser = topicUser;
      this.val$callback = callback;
   }

   public void run() {
      // If any image is missing or fails to upload, no comment is sent and the callback gets a
      // null result.
      if (this.this$0.checkImages(this.val$context, this.val$comment.getImage())) {
         CommentGroupTopicRequest commentTopicRequest = new CommentGroupTopicRequest(this.val$context, this.val$comment.getComment(), this.val$reviewerId, this.val$topicId, this.val$comment.getImage(), this.val$comment.getImageDesc(), this.val$comment.getToUserId(), this.val$comment.getToCommentId(), this.val$topicUser, this.val$comment.getExtra());
         RequestTask.execute(commentTopicRequest, AddTrainResponse.class, new CommentPublishCallback(this));
      } else if (this.val$callback != null) {
         this.val$callback.actionFinished((BaseRequest)null, new UnsignedRequest(), (AddTrainResponse)null);
      }

   }
}
