/*
 * Mutable device description holding ad location, brand, client type, region, MAC and dnum strings
 * plus an int dm, with plain getters and setters.
 */
package tv.huan.ad.bean;

public class AdDev {
	/**
	 * Fields are package-private, so classes in tv.huan.ad.bean can reach them without the
	 * getters.
	 */
	String adloc;

	public String getAdloc() {
		return adloc;
	}

	public void setAdloc(String adloc) {
		this.adloc = adloc;
	}

	String brand;
	String clientType;
	/**
	 * As a primitive int, dm is 0 until set.
	 */
	int dm;
	String region;
	String mac;
	String dnum;

	public String getBrand() {
		return brand;
	}

	public String getClientType() {
		return clientType;
	}

	public int getDm() {
		return dm;
	}

	public String getDnum() {
		return dnum;
	}

	public String getMac() {
		return mac;
	}

	public String getRegion() {
		return region;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setDm(int dm) {
		this.dm = dm;
	}

	public void setDnum(String dnum) {
		this.dnum = dnum;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
