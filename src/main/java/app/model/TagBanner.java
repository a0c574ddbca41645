/*
 * Describes a tag banner with its images, description and a total count. getBannerImage falls back
 * to image when no banner image is set. The extra and extraObj setters keep the JSON string and
 * the parsed list in step, and only the string appears in JSON output.
 */
package app.model;

import java.util.List;

import com.talrizo.core.util.JsonUtil;
import org.codehaus.jackson.annotate.JsonIgnore;

public class TagBanner extends BaseModel {

	private String bannerImage;

	private String desc;

	private long id;

	private String image;

	private String tag;
	
	private Long totalCount;

	private String extra;
	
	@JsonIgnore
	private List<ExtraItem> extraObj;

	public String getBannerImage() {

		// A null, empty or whitespace-only bannerImage such as " " yields image, and image may
		// itself be null.
		if (this.bannerImage == null || this.bannerImage.trim().length() == 0) {
			return image;
		}
		return this.bannerImage;
	}

	public String getDesc() {
		return desc;
	}

	public String getExtra() {
		return extra;
	}
	
	@JsonIgnore
	public List<ExtraItem> getExtraObj() {
		return extraObj;
	}

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getTag() {
		return tag;
	}
	
	public Long getTotalCount() {
		return totalCount;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExtra(String extra) {
		this.extra = extra;
		// Parsing happens immediately, so extraObj follows the last string set here. JsonUtil
		// decides how null or malformed input is handled.
		this.extraObj = JsonUtil.fromJsonStringToList(this.extra, ExtraItem.class);
	}

	@JsonIgnore
	public void setExtraObj(List<ExtraItem> extraObj) {
		this.extraObj = extraObj;
		// Regenerates extra from the list at call time. Later edits made to the same list do not
		// reach extra until a setter runs again.
		this.extra = JsonUtil.toJsonString(this.extraObj);
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

}
