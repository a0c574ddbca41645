package app.model;

import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import org.codehaus.jackson.annotate.JsonIgnore;

import com.talrizo.core.util.JsonUtil;

/**
 * Picks the image URL whose width-to-height ratio is closest to a requested one. On the first call
 * that finds a non-empty asPhoto, findSuitablePhoto parses asPhoto, a JSON map from
 * "<width>X<height>" keys to URLs, into a cached list of PhotoOption entries. It then returns the
 * URL of the nearest-ratio entry, or falls back to photo when there is no entry.
 */
public class PhotoVariants extends BaseModel {

	private String photo;
	private String asPhoto;

	/**
	 * A lazily built cache that is left out of JSON. Once it is set, a later setAsPhoto does not
	 * rebuild it.
	 */
	@JsonIgnore
	private ArrayList<PhotoOption> photoList;

	// key has the form "<width>X<height>"
	private float getScale(final String k) {
		// Splits on uppercase X only. For example "640X480" gives 640/480 ≈ 1.333, while a key
		// with no X or with a non-numeric part throws.
		StringTokenizer st = new StringTokenizer(k, "X");
		return Float.valueOf(st.nextToken()) / Float.valueOf(st.nextToken());
	}

	public String findSuitablePhoto(float scale) {
		// While asPhoto is null or empty, the list stays null, so each call checks again and
		// returns photo.
		if(this.photoList == null){
			if(this.asPhoto != null && this.asPhoto.length() > 0){
				ArrayList<PhotoOption> list = new ArrayList<PhotoOption>();
				Map<String, String> map = JsonUtil.fromJsonStringToMap(this.asPhoto, String.class, String.class);
				// A null map still leaves an empty list cached, so the next calls skip parsing and
				// fall back to photo.
				if(map != null){
					for(String k:map.keySet()){
						String u = map.get(k);
						PhotoOption po = new PhotoOption();
						po.setPhoto2(u);
						po.setScale(getScale(k));
						list.add(po);
					}
				}
				this.photoList = list;
			}
		}
		
		PhotoOption po = null;
		float s = Float.MAX_VALUE;

		if (this.photoList != null) {
			for (PhotoOption e : this.photoList) {
				if (po == null) {
					po = e;
					s = Math.abs(scale - e.getScale2());
					continue;
				} else {
					float t = Math.abs(scale - e.getScale2());
					// A strict < keeps the earliest of entries that are equally close. For
					// example, with 1.333 and 0.5625 available, a request of 720x1280 (0.5625)
					// picks the second.
					if (t < s) {
						po = e;
						s = t;
					}
				}
			}
		}
		if(po != null){
			return po.getPhoto2();
		}else{
			return this.photo;
		}
	}
	public String findSuitablePhoto(int width, int height) {
		// Casting width first makes this float division, so 720/1280 gives 0.5625 rather than 0.
		return findSuitablePhoto((float)width/height);
	}

	public String getAsPhoto() {
		return asPhoto;
	}
	public String getPhoto() {
		return photo;
	}
	public void setAsPhoto(String asPhoto) {
		this.asPhoto = asPhoto;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	class PhotoOption {
		private float scale;
		private String photo;
		public void setScale(float scale) {
			this.scale = scale;
		}
		public float getScale2() {
			return scale;
		}
		public String getPhoto2() {
			return photo;
		}
		public void setPhoto2(String photo) {
			this.photo = photo;
		}
	}
}
