/*
 * Describes a request on the SnsRequestBase type that posts a comment on an info item. The
 * constructor only stores its arguments. prepareParams always sends the item id and the text. It
 * adds the reply targets, image and image description only when they are not null. When extra has
 * content, it is sent as raw text and also parsed as JSON into ExtraItem objects, and one uid is
 * added for each distinct user id of a type-1 item.
 */
package app.comment.info;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.ExtraItem;
import app.model.Pair;
import feed.SnsRequestBase;
import com.talrizo.core.util.JsonUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PostInfoComment extends SnsRequestBase {

    private int infoId;
    private String content;
    private Long toUserId;
    private Long toCommentId;
    private String image;
    private String imageDesc;
    private String extra;

    public PostInfoComment(Context context, int programId, Long toUserId, Long toCommentId, String content, String image, String imageDesc, String extra) {
        super(context);
        // The programId argument is stored as infoId and sent as info_id.
        this.infoId = programId;
        this.content = content;
        this.toUserId = toUserId;
        this.toCommentId = toCommentId;
        this.image = image;
        this.imageDesc = imageDesc;
        this.extra = extra;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        params.add(new Pair<String, String>("info_id", ""+this.infoId));
        params.add(new Pair<String, String>("comment", this.content));
        // The reply user and reply comment are independent. Either, both or neither may be sent,
        // each as the toString of its Long.
        if(toUserId!=null){
            params.add(new Pair<String, String>("to_user_id", this.toUserId.toString()));
        }
        if(toCommentId!=null){
            params.add(new Pair<String, String>("to_comment_id", this.toCommentId.toString()));
        }
        if(this.image!=null){
            BaseRequest.addToParames(params, "image", this.image);
        }
        if(this.imageDesc!=null){
            BaseRequest.addToParames(params, "imageDesc", this.imageDesc);
        }
        // An extra that is null or only whitespace, such as "  ", skips both the extra parameter
        // and the uid scan.
        if(this.extra!=null && this.extra.trim().length()>0){
            BaseRequest.addToParames(params, "extra", this.extra);

            // collect the ids of users mentioned in the extra items
            List<ExtraItem> list = JsonUtil.fromJsonStringToList(extra, ExtraItem.class);
            if(list!=null){
                // The HashSet drops repeats. Items of type 1 for user 7, type 1 for user 7 and
                // type 2 for user 9 give a single uid of "7". uids are added in the set's
                // iteration order.
                Set<Long> ids = new HashSet<>();
                for(ExtraItem item : list){
                    if(item.getType()==1)ids.add(item.getUserId());
                }
                for(Long i:ids){
                    params.add(new Pair<String, String>("uid", ""+i));
                }
            }
        }
    }

    @Override
    public String getPath() {
        return "/commentInfo";
    }
}
