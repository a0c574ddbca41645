/*
 * Posts a comment or reply on a feed. One constructor carries a rating and label, the other an
 * image and its description; prepareParams adds only the optional fields that are set, and scans
 * the extra JSON for mentioned users to send as separate uid params.
 */
package feed.comment;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.ExtraItem;
import app.model.Pair;
import com.talrizo.core.util.JsonUtil;
import feed.SnsRequestBase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentFeedRequest extends SnsRequestBase {

	private long feedId;
	private Long toUserId;
	private String comment;
	private Long toCommentId; // 是否有回复ID
	private String image;
	private String imageDesc;
	private Long authorId; // 回复作者id
	private String extra;
	private Integer stRating;
	private String stLabel;

	/**
	 * Mind the argument order: this form takes comment before toCommentId, while the image form
	 * takes toCommentId before comment.
	 */
	public CommentFeedRequest(Context context, long feedId, Long toUserId, String comment, Long toCommentId, Long authorId, String extra, Integer stRating, String stLabel) {
		super(context);
		this.feedId = feedId;
		this.toUserId = toUserId;
		this.comment = comment;
		this.toCommentId = toCommentId;
		this.authorId = authorId;

		this.extra = extra;
		this.stRating = stRating;
		this.stLabel = stLabel;
	}

	public CommentFeedRequest(Context context, long feedId, Long toUserId, Long toCommentId, String comment, String image, String imageDesc, Long authorId, String extra) {
		super(context);
		this.feedId = feedId;
		this.toUserId = toUserId;
		this.comment = comment;
		this.toCommentId = toCommentId;
		this.image = image;
		this.imageDesc = imageDesc;
		this.authorId = authorId;
		this.extra = extra;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// feed_id and comment are always added; comment goes in even when it is null.
		params.add(new Pair<String, String>("feed_id", "" + this.feedId));

		if (this.toUserId != null) {
			params.add(new Pair<String, String>("to_user_id", "" + toUserId));
		}
		params.add(new Pair<String, String>("comment", this.comment));
		if (this.toCommentId != null) {
			params.add(new Pair<String, String>("to_comment_id", "" + toCommentId));
		}
		if (image != null) {
			BaseRequest.addToParames(params, "image", image);
		}
		if (imageDesc != null) {
			BaseRequest.addToParames(params, "imageDesc", imageDesc);
		}

		if (this.authorId != null) {
			BaseRequest.addToParames(params, "author_id", "" + authorId);
		}

		// Extra is used only when it has non-blank text, so "  " is skipped; the raw JSON is sent
		// whole and also parsed, and a null parse result adds no uids.
		if (this.extra != null && this.extra.trim().length() > 0) {
			BaseRequest.addToParames(params, "extra", this.extra);

			List<ExtraItem> items = JsonUtil.fromJsonStringToList(this.extra, ExtraItem.class);

			if (items != null) {
				// users mentioned in the extra data, each sent once
				Set<Long> uids = new HashSet<Long>();
				for (ExtraItem item : items) {
					// Only items of type 1 add a user id, and the set drops repeats: two type-1
					// items for user 5 and one for user 7 give uid 5 and uid 7.
					if (item.getType() == 1) {
						if (!uids.contains(item.getUserId())) {
							uids.add(item.getUserId());
						}
					}
				}

				// HashSet iteration order is unspecified, so the uid pairs may be added in any
				// order.
				for (Long uid : uids) {
					params.add(new Pair<String, String>("uid", "" + uid));
				}
			}
		}

		if (this.stRating != null) {
			BaseRequest.addToParames(params, "st_rating", stRating + "");
		}

		if (this.stLabel != null) {
			BaseRequest.addToParames(params, "st_label", stLabel + "");
		}
	}

	@Override
	public String getPath() {
		return "/commentFeed";
	}

}
