package app.api.response;

/**
 * Reply to the training label recommendation; handed to the caller as it is.
 */
public class TrainLabelResponse extends BaseResponse {
}
