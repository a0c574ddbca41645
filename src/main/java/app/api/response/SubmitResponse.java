package app.api.response;

/**
 * Reply to a shop submission (order, exchange, refund); callers read only the status.
 */
public class SubmitResponse extends BaseResponse {
}
