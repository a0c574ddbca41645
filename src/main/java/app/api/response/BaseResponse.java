/*
 * Holds the status, message, point and medal fields shared by the response types in this package,
 * plus static helpers that classify a response by its status string. A null response counts as
 * neither success, reject nor invalid token. Setting pointDesc also parses it as JSON into
 * pointBean, which is kept out of JSON output.
 */
package app.api.response;

import app.model.BaseModel;
import app.model.PointBean;
import app.model.RewardItem;
import com.talrizo.core.util.JsonUtil;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class BaseResponse extends BaseModel {

	public static final String STATUS_REJECT = "-10000";

	public static final String STATUS_SUCCESS = "1";

	public static final String STATUS_FAIL = "0";
	public static final String STATUS_INVAILD_TOKEN = "-999";

	/**
	 * Uses the explicit last flag when it is present, so last=false gives true. Otherwise a full
	 * page means more may follow: with count 20, a 20-item list gives true, a 19-item list gives
	 * false, and a null list gives false.
	 */
	public static boolean hasMore(Boolean last, List scope, int count) {
		if (last != null) {
			return !last.booleanValue();
		}

		if (scope == null) {
			return false;
		}

		return scope.size() < count ? false : true;
	}

	public static boolean isReject(BaseResponse reponse) {
		return reponse != null && STATUS_REJECT.equals(reponse.getStatus());
	}

	public static boolean isSuccess(BaseResponse reponse) {
		return reponse != null && reponse.isSuccess();
	}

	public static boolean isTokenInvaild(BaseResponse reponse) {
		return reponse != null && reponse.getStatus() != null && reponse.getStatus().equals(BaseResponse.STATUS_INVAILD_TOKEN);
	}

	protected String status;
	private String message;
	private PointBean pointBean;
	private String pointDesc;
	private List<RewardItem> medals;
	private Boolean last;

	public BaseResponse() {
	}

	public BaseResponse(String status) {
		this.status = status;
	}

	public List<RewardItem> getMedals() {
		return medals;
	}

	public String getMessage() {
		return message;
	}

	@JsonIgnore
	public PointBean getPointBean() {
		return pointBean;
	}

	public String getPointDesc() {
		return pointDesc;
	}

	public String getStatus() {
		return status;
	}

	public Boolean isLast() {
		return last;
	}

	@JsonIgnore
	public boolean isSuccess() {
		return STATUS_SUCCESS.equals(status);
	}

	public void setLast(Boolean last) {
		this.last = last;
	}

	public void setMedals(List<RewardItem> medals) {
		this.medals = medals;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPointDesc(String pointDesc) {
		this.pointDesc = pointDesc;
		try {
			// If parsing throws, the exception is swallowed and pointBean keeps whatever value it
			// had before.
			pointBean = JsonUtil.fromJsonString(pointDesc, PointBean.class);
		} catch (Exception e) {
		}
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
