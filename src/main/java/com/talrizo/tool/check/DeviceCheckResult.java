/*
 * Holds one device check report. Brand, manufacturer, model, ABIs and SDK level are read from
 * android.os.Build as each instance is created. The GL version and one of the two result lists are
 * filled in afterwards by NetworkCheckUtil. NetworkCheckUtil.requestFeedBack passes the whole
 * object to JsonUtil.toJson, so these fields and getters shape the feedback payload.
 */
package com.talrizo.tool.check;

import android.os.Build;

import app.model.BaseModel;

import java.util.List;

public class DeviceCheckResult extends BaseModel {

	/**
	 * One speed test row. The two speed fields hold text already produced by
	 * NetworkCheckUtil.formatSpeed, such as a two-digit figure with an M/s suffix, not raw
	 * numbers.
	 */
	static class NetworkCheckItem extends BaseModel {
		String pingIp;
		String speedAvg;
		String speedMax;
		String url;

		public String getPingIp() {
			return pingIp;
		}

		public String getSpeedAvg() {
			return speedAvg;
		}

		public String getSpeedMax() {
			return speedMax;
		}

		public String getUrl() {
			return url;
		}

		public void setPingIp(String pingIp) {
			this.pingIp = pingIp;
		}

		public void setSpeedAvg(String speedAvg) {
			this.speedAvg = speedAvg;
		}

		public void setSpeedMax(String speedMax) {
			this.speedMax = speedMax;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * One playback test row. The percent fields are stored exactly as given, with no clamp to the
	 * 0 to 100 range.
	 */
	static class VideoCheckItem extends BaseModel {
		boolean hasImage;
		boolean hasSound;
		boolean fluency;
		int playPercent;
		int bufferedPercent;
		String pingIp;
		String url;
		String description;
		String combineDesc;

		public int getBufferedPercent() {
			return bufferedPercent;
		}

		public String getCombineDesc() {
			// A combineDesc made only of whitespace counts as unset, so the summary is rebuilt
			// instead of returned.
			if(combineDesc!=null && combineDesc.trim().length()!=0)
				return combineDesc;
			// Every later part starts with a comma, so with a null description the text begins
			// with a comma. Example: description A, image and sound present, smooth, 80 played and
			// 100 buffered gives A,有图,有声音,流畅,播放进度：80%,缓冲进度：100%.
			String text = "";
			if(description!=null)
				text += description;
			text += ","+(hasImage?"有图":"无图");
			text += ","+(hasSound?"有声音":"无声音");
			text += ","+(fluency?"流畅":"卡顿");
			text += ","+("播放进度："+playPercent+"%");
			text += ","+("缓冲进度："+bufferedPercent+"%");
			return text;
		}

		public String getDescription() {
			return description;
		}

		public String getPingIp() {
			return pingIp;
		}

		public int getPlayPercent() {
			return playPercent;
		}

		public String getUrl() {
			return url;
		}

		public boolean isFluency() {
			return fluency;
		}

		public boolean isHasImage() {
			return hasImage;
		}

		public boolean isHasSound() {
			return hasSound;
		}

		public void setBufferedPercent(int bufferedPercent) {
			this.bufferedPercent = bufferedPercent;
		}

		public void setCombineDesc(String combineDesc) {
			this.combineDesc = combineDesc;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setFluency(boolean fluency) {
			this.fluency = fluency;
		}

		public void setHasImage(boolean hasImage) {
			this.hasImage = hasImage;
		}

		public void setHasSound(boolean hasSound) {
			this.hasSound = hasSound;
		}

		public void setPingIp(String pingIp) {
			this.pingIp = pingIp;
		}

		public void setPlayPercent(int playPercent) {
			this.playPercent = playPercent;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * These Build-based initializers run for every new instance, so a report describes the device
	 * it was created on unless a setter replaces a value.
	 */
	String brand = android.os.Build.BRAND;

	String manufacturer = android.os.Build.MANUFACTURER;

	String cpuAbi = android.os.Build.CPU_ABI;

	String cpuAbi2 = android.os.Build.CPU_ABI2;

	String model = android.os.Build.MODEL;

	/**
	 * Stays null below LOLLIPOP, because the instance block after sdkVersion only fills it on
	 * LOLLIPOP or later.
	 */
	String[] supportedAbis = null;

	String glVersion;

	/**
	 * Must stay declared above the instance block that reads it. Initializers and instance blocks
	 * run in textual order, so if this were moved below, the block would see 0 and never fill
	 * supportedAbis.
	 */
	int sdkVersion = android.os.Build.VERSION.SDK_INT;
	{if(sdkVersion >=Build.VERSION_CODES.LOLLIPOP)supportedAbis= Build.SUPPORTED_ABIS;}

	/**
	 * getNetworkResult and getVideoResult in NetworkCheckUtil each set only one of these two
	 * lists, leaving the other null.
	 */
	List<NetworkCheckItem> networkResult;

	List<VideoCheckItem> videoResult;

	public String getBrand() {
		return brand;
	}

	public String getCpuAbi() {
		return cpuAbi;
	}

	public String getCpuAbi2() {
		return cpuAbi2;
	}

	public String getGlVersion() {
		return glVersion;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public List<NetworkCheckItem> getNetworkResult() {
		return networkResult;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}

	public String[] getSupportedAbis() {
		return supportedAbis;
	}

	public List<VideoCheckItem> getVideoResult() {
		return videoResult;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCpuAbi(String cpuAbi) {
		this.cpuAbi = cpuAbi;
	}

	public void setCpuAbi2(String cpuAbi2) {
		this.cpuAbi2 = cpuAbi2;
	}

	public void setGlVersion(String glVersion) {
		this.glVersion = glVersion;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNetworkResult(List<NetworkCheckItem> networkResult) {
		this.networkResult = networkResult;
	}

	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setSupportedAbis(String[] supportedAbis) {
		this.supportedAbis = supportedAbis;
	}

	public void setVideoResult(List<VideoCheckItem> videoResult) {
		this.videoResult = videoResult;
	}
}
