package app.api.response;

import app.model.Comment4;
import java.util.List;

/**
 * Comment list with an overall total; total is a boxed Long and may be null.
 */
public class CommentListResponse2 extends BaseResponse{
	private List<Comment4> comments;
	private Long total;
	public List<Comment4> getComments() {
		return comments;
	}
	public Long getTotal() {
		return total;
	}
	public void setComments(List<Comment4> comments) {
		this.comments = comments;
	}
	public void setTotal(Long total) {
		this.total = total;
	}
}
