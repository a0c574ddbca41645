package app.client.core.model.response;

import app.api.response.BaseResponse;

/**
 * Reply to saving a rank snapshot; handed to the caller as it is.
 */
public class RankShareResponse extends BaseResponse {
}
