/*
 * Returns one page of comments together with a total count, which is boxed and so stays null when
 * no total was set.
 */
package app.api.response;

import app.model.Comment;
import java.util.List;

public class CommentPageResponse extends BaseResponse{

	private Long total;
	private List<Comment> comments;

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
