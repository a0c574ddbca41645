package app.main.core.model.response;

import app.api.response.BaseResponse;

/**
 * Reply to LoadAllLabelsRequest (UserManager.queryUserLoginLabels), handed on to the caller as it
 * comes; nothing reads fields of its own.
 */
public class LoginLabelsResponse extends BaseResponse {
}
