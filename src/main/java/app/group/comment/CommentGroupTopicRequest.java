/*
 * Posts a comment on a group topic to /commentGroupTopic. The constructor accepts nullable boxed
 * ids and turns missing ones into 0, and prepareParams then leaves out any optional value that is
 * null or not positive. The extra JSON text is sent as it is, and it is also parsed so that each
 * mentioned user id is sent again as its own uid parameter.
 */
package app.group.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.ExtraItem;
import app.model.Pair;
import com.talrizo.core.util.JsonUtil;
import feed.SnsRequestBase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 评论组话题
public class CommentGroupTopicRequest extends SnsRequestBase {

    //评论内容
    private String comment;
    //话题所属的组id
    private Long groupId;
    // 话题id
    private long topicId;
    // 评论图片
    private String image;
    // 图片描述
    private String imageDesc;
    // value	说明
    // int     类型 1-表示消息提到人的
    // List	对应类型的id
    private String extra;
    //接收评论信息的用户id
    private long toUserId;
    //接收评论信息的评论id
    private long toCommentId;
    //原发消息评论人的id
    private long authorId;

    public CommentGroupTopicRequest(Context context, String comment, Long groupId, long topicId, String image, String imageDesc, Long toUserId, Long toCommentId, Long authorId, String extra) {
        super(context);
        this.comment = comment;
        this.groupId = groupId;
        this.topicId = topicId;
        this.image = image;
        this.imageDesc = imageDesc;
        // A null toUserId, toCommentId or authorId leaves that field at 0, which prepareParams
        // treats as absent.
        if (toUserId != null) {
            this.toUserId = toUserId;
        }
        if (toCommentId != null) {
            this.toCommentId = toCommentId;
        }
        if (authorId != null) {
            this.authorId = authorId;
        }
        this.extra = extra;
    }


    @Override
    protected void prepareParams(Set<Pair<String, String>> params) {
        params.add(new Pair<>("comment", comment));
        if (groupId != null) {
            params.add(new Pair<>("group_id", groupId + ""));
        }
        params.add(new Pair<>("topic_id", this.topicId + ""));

        if (image != null) {
            params.add(new Pair<>("image", image));
        }
        if (imageDesc != null) {
            params.add(new Pair<>("image_desc", imageDesc));
        }
        // Only positive ids are sent, so a 0 left by a null argument, or any negative value, omits
        // the key.
        if (toUserId > 0) {
            params.add(new Pair<>("to_user_id", toUserId + ""));
        }
        if (toCommentId > 0) {
            params.add(new Pair<>("to_comment_id", toCommentId + ""));
        }
        if ((authorId > 0)) {
            params.add(new Pair<>("author_id", authorId + ""));
        }
        // A blank extra such as " " sends neither extra nor any uid.
        if (extra != null && extra.trim().length() > 0) {
            BaseRequest.addToParames(params, "extra", this.extra);
            List<ExtraItem> extras = JsonUtil.fromJsonStringToList(this.extra, ExtraItem.class);
            if (extras != null) {
                Set<Long> userIds = new HashSet<Long>();
                for (ExtraItem extraItem : extras) {
                    // Type-1 user ids are collected into a set, so ids 7, 7 and 9 yield uid=7 and
                    // uid=9 once each, in no fixed order.
                    if (extraItem.getType() == 1) {
                        userIds.add(extraItem.getUserId());
                    }
                }
                for (Long uid : userIds) {
                    params.add(new Pair<String, String>("uid", "" + uid));
                }
            }
        }

    }

    @Override
    public String getPath() {
        return "/commentGroupTopic";
    }
}
