package app.api.response;

/**
 * Reply to an order action (cancel, sign); callers read only the status.
 */
public class ActionResponse extends BaseResponse {
}
