/*
 * Wraps a list of group users in a response; the list reference is stored and returned unchanged.
 */
package app.api.response;

import app.model.GroupUser;
import java.util.List;

public class GroupUserListResponse extends BaseResponse{
	
	private List<GroupUser> groupUsers;

	public List<GroupUser> getGroupUsers() {
		return groupUsers;
	}

	public void setGroupUsers(List<GroupUser> groupUsers) {
		this.groupUsers = groupUsers;
	}


}
