/*
 * Pairs a DakaLog exposed as tvQRCode with a user profile, and derives start and end flags from
 * the log's status.
 */
package app.api.response;

import app.model.DakaLog;
import app.model.UserProfile;
import org.codehaus.jackson.annotate.JsonIgnore;

public class TvQrCodeResponse extends BaseResponse {

	private DakaLog tvQRCode;

	private UserProfile user;

	public DakaLog getTvQRCode() {
		return tvQRCode;
	}

	public UserProfile getUser() {
		return user;
	}

	@JsonIgnore
	public boolean isQrEnd() {
		return (null != this.tvQRCode)
				&& (null != this.tvQRCode.getDakaStatus())
				&& (this.tvQRCode.getDakaStatus().intValue() == 2);
	}

	/**
	 * Same null checks as isQrEnd but matches status 1; any other status makes both flags false.
	 */
	@JsonIgnore
	public boolean isQrStart() {
		return (null != this.tvQRCode)
				&& (null != this.tvQRCode.getDakaStatus())
				&& (this.tvQRCode.getDakaStatus().intValue() == 1);
	}

	public void setTvQRCode(DakaLog tvQRCode) {
		this.tvQRCode = tvQRCode;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}
}
