/*
 * Holds one set of comments with a total count stored as a boxed Long, so the total stays null
 * when it is not set.
 */
package app.api.response;

import app.model.Comment;
import java.util.List;

public class CommentListResponse extends BaseResponse {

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
