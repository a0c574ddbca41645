package app.model.response;

import app.api.response.BaseResponse;

/**
 * Reply to a plan check (camp detail needed, template shift allowed); handed to the caller as it is.
 */
public class CheckResponse extends BaseResponse {
}
