package app.api.response;

import java.util.List;

import app.model.Comment2;

public class CommentsResponse extends BaseResponse {

    private List<Comment2> comments;
    /**
     * Long, so a missing total stays null; total can exceed the size of comments.
     */
    private Long total;

    public List<Comment2> getComments() {
        return this.comments;
    }

    public Long getTotal() {
        return this.total;
    }

    public void setComments(List<Comment2> comments) {
        this.comments = comments;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
