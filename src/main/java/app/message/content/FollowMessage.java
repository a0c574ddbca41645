package app.message.content;

/**
 * Content of a follow message: the user who followed, held in BaseParams.
 */
public class FollowMessage extends BaseParams {
}
