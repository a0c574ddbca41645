/*
 * Completes the asynchronous post that CommentSender starts. RequestTask calls actionFinished with
 * the server's AddTrainResponse, and the callback reads the sender's fields to update
 * InfoManager's package-level comment maps, so the new comment shows in getCachedInfoComments
 * without a refresh.
 */
package app.info.cache;

import app.api.response.AddTrainResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.Comment;
import app.config.UserManager;

import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Finishes a comment post. On success it bumps the comment count, builds a local Comment from the
 * sent comment and the returned id, and puts it at the front of the info's comment list. The
 * caller's callback then runs either way.
 */
class CommentSendCallback implements RequestTask.ResultCallback<AddTrainResponse> {
       /**
        * Source of the InfoManager, the info id, the sent Comment and the caller's callback used
        * below.
        */
       final CommentSender sender;

       CommentSendCallback(CommentSender sender) {
              this.sender = sender;
       }

       @Override
       public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse result) {
              // All three checks must pass. A transport failure, a missing body or a server-side
              // refusal skips every cache change and goes straight to the caller's callback.
              if(response.isSuccess() && result != null && result.isSuccess()){
                     InfoManager cache= sender.infoCache;
                     cache.incrementCommentCount(sender.infoId);
                     // Any exception while building or storing the local copy is ignored, so the
                     // update event below still fires.
                     try {
                            // A returned id of 0 still counts as success and bumps the count, but
                            // no local entry is built for it.
                            if(result.getId() != 0){
                                   Comment comment = JsonUtil.copyBean(sender.comment, Comment.class);
                                   comment.setUserId(UserManager.getInstance().getCurrentUser().getId());
                                   comment.setId(result.getId());
                                   comment.setInfoId(sender.infoId);
                                   comment.setCreateTime(System.currentTimeMillis());
                                   // Indexing by id first lets getCachedInfoComments resolve the
                                   // id that is added to the list below.
                                   cache. commentById.put(result.getId(), comment);
                                   List<Long> commentIds = cache .infoCommentIds.get(sender.infoId);
                                   if(commentIds == null){
                                          commentIds = new ArrayList<>();
                                          cache.infoCommentIds.put(sender.infoId, commentIds);
                                   }
                                   // Prepending puts the new comment first: existing ids [40, 41]
                                   // and new id 42 give [42, 40, 41].
                                   commentIds.add(0, result.getId());
                            }
                     }
                     catch(Exception ex){}
                     // Posted after every successful post, even when no local entry was added.
                     EventBus.getInstance().post("NOTIFICATION_COMMENT_UPDATE", null);
              }
              // Runs on success and failure alike, after the cache update, so a caller reading the
              // cache here already sees the new comment.
              if(sender.callback != null){
                     sender.callback.actionFinished(request, response, result);
              }
       }
}
