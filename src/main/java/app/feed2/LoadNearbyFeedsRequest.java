/*
 * Requests feeds near a location from /loadNearbyFeeds. Page index and size are always sent, while
 * position, area code and load-more type are added only when they are supplied.
 */
package app.feed2;

import android.content.Context;

import app.cache.store.BaseRequest;
import app.model.Pair;
import feed.FeedRequestBase;

import java.util.Set;

/**
 * 加载附近动态
 */
public class LoadNearbyFeedsRequest extends FeedRequestBase {
	
	private int pageIndex;
	
	private int pageSize;
	
	private Float lat;
	
	private Float lon;
	
	private String adcode;
	
	private Integer loadMoreType;
	
	public LoadNearbyFeedsRequest(Context context, int pageIndex, int pageSize,
			Float lat, Float lon, String adcode, Integer loadMoreType) {
		super(context);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.lat = lat;
		this.lon = lon;
		this.adcode = adcode;
		this.loadMoreType = loadMoreType;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		BaseRequest.addToParames(params, "page_index", ""+pageIndex, 
				"page_size", ""+pageSize);
		// The coordinates go as a pair: if either lat or lon is null, neither one is sent.
		if(lat != null && lon != null){
			BaseRequest.addToParames(params, "s_lat", ""+lat, "s_lon", ""+lon);
		}
		// An adcode that is null, empty or only whitespace, such as "  ", is left out; any other
		// value is sent untrimmed.
		if(adcode != null && adcode.trim().length() > 0){
			BaseRequest.addToParames(params, "s_adcode", this.adcode);
		}
		
		if(loadMoreType != null){
			BaseRequest.addToParames(params, "load_more_type", ""+loadMoreType);
		}
		
	}

	@Override
	public String getPath() {
		return "/loadNearbyFeeds";
	}
}
