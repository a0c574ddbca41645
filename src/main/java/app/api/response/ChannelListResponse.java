package app.api.response;

/**
 * Reply to the channel list request; callers read only the status.
 */
public class ChannelListResponse extends BaseResponse {
}
