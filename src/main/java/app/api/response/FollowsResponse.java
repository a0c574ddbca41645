/*
 * Response wrapping a list of UserFollow entries; the list reference passes through the accessors
 * unchanged and is null until set.
 */
package app.api.response;

import java.util.List;

import app.model.UserFollow;

/**
 * 我的关注列表
 *
 */
public class FollowsResponse extends BaseResponse {

    private List<UserFollow> follows;

    public FollowsResponse() {
    }

    public List<UserFollow> getFollows() {
        return follows;
    }

    public void setFollows(List<UserFollow> follows) {
        this.follows = follows;
    }

}
