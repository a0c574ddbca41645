/*
 * Holds the fields of a share message, from title and URL to image and sender. getContent falls
 * back to the title when the stored content is null or empty.
 */
package app.message.content;

/**
 * 分享消息
 */
public class ShareContentParams extends BaseParams {

	private String content;

	private String image;

	private String imageDesc;

	/**
	 * Fixed default sender id, the same one FeedSenderParams and TopicSenderParams use, kept
	 * unless setSenderId replaces it.
	 */
	private long senderId = 246103L;

	private String shareObject;

	private String subTitle;

	private String title;

	private String url;

	/**
	 * Because setContent trims, setContent("  ") followed by setTitle("Hi") makes this return
	 * "Hi"; with both null it returns null.
	 */
	public String getContent() {
		if (null == content || 0 == content.length())
			return title;

		return content;
	}

	public String getImage() {
		return image;
	}

	public String getImageDesc() {
		return imageDesc;
	}

	public long getSenderId() {
		return senderId;
	}

	public String getShareObject() {
		return shareObject;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setContent(String content) {
		this.content = (null != content) ? content.trim() : null;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageDesc(String imageDesc) {
		this.imageDesc = imageDesc;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public void setShareObject(String shareObject) {
		this.shareObject = shareObject;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
