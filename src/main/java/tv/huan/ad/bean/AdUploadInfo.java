/*
 * Mutable holder for an ad title, pvm, pvtpm and cookie string, exposed through plain getters and
 * setters with no other logic.
 */
package tv.huan.ad.bean;

public class AdUploadInfo { 
	private String ad_title; 
	private String pvm;
	private String pvtpm;
	private String ad_cookie; 

	public String getAd_cookie() {
		return ad_cookie;
	}

	public String getAd_title() {
		return ad_title;
	}


	public String getPvm() {
		return pvm;
	}

	public String getPvtpm() {
		return pvtpm;
	}

	public void setAd_cookie(String ad_cookie) {
		this.ad_cookie = ad_cookie;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}



	public void setPvm(String pvm) {
		this.pvm = pvm;
	}

	public void setPvtpm(String pvtpm) {
		this.pvtpm = pvtpm;
	}
}
