/*
 * Mutable record of one boot-ad material as saved to the database: source URL, file name, type,
 * pvm, joined pvtpm string, MD5, title and the cookie key of the download batch.
 */
package tv.huan.ad.bean;

public class AdBootInfo {
	private String ad_url; // 地址 
	private String pvm;
	/**
	 * BootDownloadManager fills this with the pvtpm values joined with a ';' after each, e.g.
	 * "a;b;".
	 */
	private String pvtpm;
	private String file_name; // 文件名称
	private String ad_type; // 文件格式
	private String cookie_key;
	/**
	 * BootDownloadManager.saveAdInfo does not set this, so the rows it builds leave it null.
	 */
	private String ad_md5;
	private String ad_title; // 广告标识

	public String getAd_md5() {
		return ad_md5;
	}

	public String getAd_title() {
		return ad_title;
	}

	public String getAd_type() {
		return ad_type;
	}

	public String getAd_url() {
		return ad_url;
	}
	public String getCookie_key() {
		return cookie_key;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getPvm() {
		return pvm;
	}

	public String getPvtpm() {
		return pvtpm;
	}

	public void setAd_md5(String ad_md5) {
		this.ad_md5 = ad_md5;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public void setCookie_key(String cookie_key) {
		this.cookie_key = cookie_key;
	}


	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public void setPvm(String pvm) {
		this.pvm = pvm;
	}

	public void setPvtpm(String pvtpm) {
		this.pvtpm = pvtpm;
	}

}
