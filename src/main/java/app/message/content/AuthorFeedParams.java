package app.message.content;

/**
 * 动态：@我的信息参数
 *
 */
public class AuthorFeedParams extends BaseParams {
	
	// The author's id: a long, unlike the wrapper fields below, so 0 (not null) until set.
	private long authorId;
	//动态ID
	private Integer feedId;
	//动态类型
    private Integer feedType;
    //图片
    private String pic;
    /**
     * All fields are wrapper types, so a key missing from the message content stays null rather
     * than 0. Callers must check for null before unboxing.
     */
    private Integer page;
	public long getAuthorId() {
		return authorId;
	}
	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}
	public Integer getFeedId() {
		return feedId;
	}
	public void setFeedId(Integer feedId) {
		this.feedId = feedId;
	}
	public Integer getFeedType() {
		return feedType;
	}
	public void setFeedType(Integer feedType) {
		this.feedType = feedType;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public Integer getPage() {
		return page;
	}
	public void setPage(Integer page) {
		this.page = page;
	}

}
