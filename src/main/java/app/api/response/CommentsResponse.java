/*
 * Response carrying a page of comments plus a total count, with no link enforced between the list
 * size and total.
 */
package app.api.response;

import java.util.List;

import app.model.Comment;

public class CommentsResponse extends BaseResponse {

    private List<Comment> comments;
    /**
     * A boxed Long, so it stays null until set rather than reading 0.
     */
    private Long total;

    public List<Comment> getComments() {
        return this.comments;
    }

    public Long getTotal() {
        return this.total;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
