/*
 * Response carrying one GroupUser, and exposing the constant STATUS_WAITING with value 2 for
 * callers to compare against.
 */
package app.api.response;

import app.model.GroupUser;

public class GroupUserResponse extends BaseResponse {

    public static final int STATUS_WAITING = 2;

    private GroupUser groupUser;

    public GroupUser getGroupUser() {
        return this.groupUser;
    }

    public void setGroupUser(GroupUser groupUser) {
        this.groupUser = groupUser;
    }
}
