package app.message.content;

/**
 * Carries the author and feed ids for a message; both default to 0 until set.
 */
public class AuthorFeedParams extends BaseParams{
	
	private long authorId;
	
	private long feedId;

	public long getAuthorId() {
		return authorId;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}
}
