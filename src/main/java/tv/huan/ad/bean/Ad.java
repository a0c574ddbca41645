/*
 * Plain data holder for one ad response: pid, interval and location strings, a class value kept in
 * class1, and a list of Content entries. BootDownloadManager reads pid and content from it to
 * build the rows it saves.
 */
package tv.huan.ad.bean;

import java.util.List;

public class Ad {
	private String class1;
	private String pid;

	private String interval;
	private String location;
	private List<Content> content;

	public String getClass1() {
		return class1;
	}

	public List<Content> getContent() {
		return content;
	}

	public String getInterval() {
		return interval;
	}

	public String getLocation() {
		return location;
	}

	public String getPid() {
		return pid;
	}

	public void setClass1(String class1) {
		this.class1 = class1;
	}

	public void setContent(List<Content> content) {
		this.content = content;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	@Override
	public String toString() {
		// The class1 field is labelled "class" in this text.
		return "ResultBean [class=" + class1 + ", pid=" + pid + ", interval=" +
				interval + ", location=" + location + ", content=" + content + "]";
	}
}
