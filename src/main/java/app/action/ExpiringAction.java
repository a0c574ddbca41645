/*
 * Holds an action string stamped with a creation time and a lifetime in milliseconds, and reports
 * whether that lifetime has not yet run out by the system clock. The static factory builds one
 * entry per string with a shared duration, and each entry is stamped at its own construction.
 */
package app.action;

import app.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ExpiringAction extends BaseModel {

	private String action;

	private long expireDuration;

	private long createTime;

	public ExpiringAction() {
	}

	/**
	 * Stamps createTime with the current wall-clock millis, so the lifetime starts at
	 * construction.
	 */
	public ExpiringAction(String action, long expireDuration) {
		super();
		this.action = action;
		this.expireDuration = expireDuration;
		this.createTime = System.currentTimeMillis();
	}

	public ExpiringAction(String action, long createTime, long expireDuration) {
		super();
		this.action = action;
		this.createTime = createTime;
		this.expireDuration = expireDuration;
	}

	/**
	 * Returns an empty mutable list, not null, when actionCats is null or empty.
	 */
	public static final List<ExpiringAction> newAdctions(List<String> actionCats, long expireDuration) {
		List<ExpiringAction> expiringActions = new ArrayList<ExpiringAction>();
		if (actionCats != null && actionCats.size() > 0) {
			for (String action : actionCats) {
				expiringActions.add(new ExpiringAction(action, expireDuration));
			}
		}

		return expiringActions;
	}

	public String getAction() {
		return action;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getExpireDuration() {
		return expireDuration;
	}

	/**
	 * Kept out of JSON because the result depends on the current time. True while elapsed time is
	 * strictly below expireDuration: created at 1000 with duration 500, it is available at 1499
	 * but not at 1500.
	 */
	@JsonIgnore
	public boolean isAvailable() {
		return (System.currentTimeMillis() - createTime) < expireDuration;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setExpireDuration(long expireDuration) {
		this.expireDuration = expireDuration;
	}

}
