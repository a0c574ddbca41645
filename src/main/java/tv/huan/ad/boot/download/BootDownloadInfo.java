/*
 * Describes one boot-ad file to download: URL, type letter, MD5 and pid. It also derives the local
 * file name that BootDownloadRunnable writes to.
 */
package tv.huan.ad.boot.download;

/**
 * 下载数据字段信息类
 * 
 */
public class BootDownloadInfo {
	private String downloadUrl; // 下载的url路径
	private String name; // 名字

	private String downloadtype;
	/**
	 * BootDownloadRunnable builds the temporary folder name "<pid>_temp" from this value.
	 */
	private String ad_pid = "huan_ad";

	private String ad_md5;

	public String getAd_md5() {
		return ad_md5;
	}

	public void setAd_md5(String ad_md5) {
		this.ad_md5 = ad_md5;
	}

	public String getAd_pid() {
		return ad_pid;
	}

	public void setAd_pid(String ad_pid) {
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadtype() {
		return downloadtype;
	}

	public void setDownloadtype(String downloadtype) {
		this.downloadtype = downloadtype;
	}

	public String getName() {
		String extension = downloadUrl
				.substring(downloadUrl.lastIndexOf('.') + 1);
		setName(ad_md5 + "." + extension);
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "BootDownloadInfo [downloadUrl=" + downloadUrl + ", name="
				+ name + ","  
				+ " downloadtype=" + downloadtype + ", ad_pid=" + ad_pid
				+ ", ad_md5=" + ad_md5 + "]";
	}
}
