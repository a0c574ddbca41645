/*
 * Response holding a list of UserProfile entries plus a long total, which need not match the list
 * size.
 */
package app.api.response;

import java.util.List;

import app.model.UserProfile;

/**
 *
 * 用户
 *
 */
public class UsersResponse extends BaseResponse{

	/**
	 * A primitive long, so it reads 0 when never set.
	 */
	private long total;

	private List<UserProfile> users;

	public long getTotal() {
		return total;
	}

	public List<UserProfile> getUsers() {
		return users;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public void setUsers(List<UserProfile> users) {
		this.users = users;
	}

}
