package app.api.response;

import java.util.List;

import app.model.Comment4;

public class CommentsResponse extends BaseResponse {

    private List<Comment4> comments;
    /**
     * Long, so a missing total stays null; total can exceed the size of comments.
     */
    private Long total;

    public List<Comment4> getComments() {
        return this.comments;
    }

    public Long getTotal() {
        return this.total;
    }

    public void setComments(List<Comment4> comments) {
        this.comments = comments;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
