/*
 * Runs a comment post as a task. It first uploads the photo paths held in the Comment, and only if
 * that upload succeeds does it send the comment's fields to the server, with CommentSendCallback
 * updating InfoManager's caches afterwards.
 */
package app.info.cache;

import android.content.Context;

import app.api.response.AddTrainResponse;
import app.cache.store.RequestTask;
import app.model.Comment;
import app.net.api.UnsignedRequest;
import app.comment.info.PostInfoComment;

import com.talrizo.core.util.PhotoUtil;

class CommentSender implements Runnable {
       final InfoManager infoCache;
       final Context context;
       final Comment comment;
       final int infoId;
       final RequestTask.ResultCallback callback;

       CommentSender(InfoManager infoCache, Context context, Comment comment, int infoId, RequestTask.ResultCallback callback) {
              this.infoCache= infoCache;
              this.context = context;
              this.comment = comment;
              this.infoId = infoId;
              this.callback = callback;
       }

       @Override
       public void run() {
              boolean success = PhotoUtil.uploadPhotoPaths(context, comment .getImage());
              // On upload failure the server is never contacted: the caller gets a null request
              // and a null result, with a fresh UnsignedRequest as the response object.
              if(!success){
                     if(callback != null){
                            callback.actionFinished(null, new UnsignedRequest(), null);
                     }
              }
              else {
                     RequestTask.execute(new PostInfoComment(  context, infoId, comment .getToUserId(), comment .getToCommentId(),  comment .getComment(),  comment .getImage(),  comment .getImageDesc(),  comment.getExtra()), AddTrainResponse.class, new CommentSendCallback(this));
              }
       }
}
