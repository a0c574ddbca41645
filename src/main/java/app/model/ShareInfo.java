/*
 * Carries the text, images, URL and mini-program fields used to share content. Several getters
 * substitute fallbacks instead of returning null or empty values. getSinaDesc falls back to
 * content and then to " \t", getSinaTitle replaces null with " \t", getTitle replaces null or
 * empty with "\t", and getWxMiniProgramUrl falls back to url. The other accessors pass their
 * fields through unchanged.
 */
package app.model;

public class ShareInfo extends BaseModel {

	
	public final static String TALRIZO_WXMINI_PROGRAMID = "YOUR_TALRIZO_WXMINI_PROGRAM_ID";
	public final static String FITTIMELITE_WXMINI_PROGRAMID = "YOUR_FITTIMELITE_WXMINI_PROGRAM_ID";
	
	
	private String content;

	private String image;

	private boolean needUploadImage;
	
	private String sinaDesc;

	private String sinaTitle;
	
	private String timerTitle;
	
	
	private String tag;
	private String title;
	private String weixinTimelineDesc;

	private String url;
	
	
	private String wxMiniProgramDesc;
	private String wxMiniProgramId;
	private String wxMiniProgramImage;
	private String wxMiniProgramPath;
	private String wxMiniProgramTitle;
	private String wxMiniProgramUrl;


	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getSinaDesc() {
		// The content fallback applies only when content is non-empty. For example, sinaDesc ""
		// with content "hi" returns "hi", and sinaDesc null with content null returns " \t". With
		// sinaDesc "" and an empty content, "" itself is returned.
		if ((sinaDesc == null || sinaDesc.length() == 0)
				&& (content != null && content.length() > 0)) {
			return content;
		}
		return (sinaDesc == null ? " \t" : sinaDesc);
	}

	public String getSinaTitle() {
		// Only null is replaced. An empty or whitespace title is returned as it is.
		return sinaTitle == null ? " \t" : sinaTitle;
	}

	public String getTag() {
		return tag;
	}

	public String getTimerTitle() {
		return timerTitle;
	}

	public String getTitle() {
		// Null and the empty string both become a single tab. Whitespace-only titles such as " "
		// are kept as they are.
		return (title == null || title.length() == 0) ? "\t" : title;
	}

	public String getUrl() {
		return url;
	}


	public String getWeixinTimelineDesc() {
		return weixinTimelineDesc;
	}

	public String getWxMiniProgramDesc() {
		return wxMiniProgramDesc;
	}


	public String getWxMiniProgramId() {
		return wxMiniProgramId;
	}

	public String getWxMiniProgramImage() {
		return wxMiniProgramImage;
	}


	public String getWxMiniProgramPath() {
		return wxMiniProgramPath;
	}

	public String getWxMiniProgramTitle() {
		return wxMiniProgramTitle;
	}

	public String getWxMiniProgramUrl() {
		// Blank is tested after trim, so "  " falls back to url. The fallback url may itself be
		// null.
		return wxMiniProgramUrl == null || wxMiniProgramUrl.trim().length() == 0 ? url : wxMiniProgramUrl;
	}

	public boolean isNeedUploadImage() {
		return needUploadImage;
	}

	public void setContent(String content) {
		this.content = content;
	}


	public void setImage(String image) {
		this.image = image;
	}

	public void setNeedUploadImage(boolean needUploadImage) {
		this.needUploadImage = needUploadImage;
	}

	public void setSinaDesc(String sinaDesc) {
		this.sinaDesc = sinaDesc;
	}

	public void setSinaTitle(String sinaTitle) {
		this.sinaTitle = sinaTitle;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTimerTitle(String timerTitle) {
		this.timerTitle = timerTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWeixinTimelineDesc(String weixinTimelineDesc) {
		this.weixinTimelineDesc = weixinTimelineDesc;
	}

	public void setWxMiniProgramDesc(String wxMiniProgramDesc) {
		this.wxMiniProgramDesc = wxMiniProgramDesc;
	}

	public void setWxMiniProgramId(String wxMiniProgramId) {
		this.wxMiniProgramId = wxMiniProgramId;
	}

	public void setWxMiniProgramImage(String wxMiniProgramImage) {
		this.wxMiniProgramImage = wxMiniProgramImage;
	}

	public void setWxMiniProgramPath(String wxMiniProgramPath) {
		this.wxMiniProgramPath = wxMiniProgramPath;
	}

	public void setWxMiniProgramTitle(String wxMiniProgramTitle) {
		this.wxMiniProgramTitle = wxMiniProgramTitle;
	}

	public void setWxMiniProgramUrl(String wxMiniProgramUrl) {
		this.wxMiniProgramUrl = wxMiniProgramUrl;
	}

}
