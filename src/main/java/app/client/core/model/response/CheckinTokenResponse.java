package app.client.core.model.response;

import app.api.response.BaseResponse;

/**
 * Reply to the check-in token request; handed to the caller as it is.
 */
public class CheckinTokenResponse extends BaseResponse {
}
