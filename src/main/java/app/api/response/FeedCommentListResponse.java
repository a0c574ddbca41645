/*
 * Carries a list of comments plus a boxed total count, which stays null unless set, on top of the
 * common response fields.
 */
package app.api.response;

import app.model.Comment;
import java.util.List;

public class FeedCommentListResponse extends BaseResponse{
	private List<Comment> comments;
	private Long total;
	public List<Comment> getComments() {
		return comments;
	}
	public Long getTotal() {
		return total;
	}
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
	public void setTotal(Long total) {
		this.total = total;
	}
}
