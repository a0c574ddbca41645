/*
 * Builds the paged info-list request sent to /loadInfos. The constructor only stores the filters,
 * and prepareParams turns them into key, page, repeated cat and author_id parameters, skipping any
 * optional ones that are absent.
 */
package app.api.info;

import android.content.Context;

import app.api.base.ServiceConfiguredRequest;
import app.cache.store.BaseRequest;
import app.model.Pair;

import java.util.List;
import java.util.Set;

/**
 * 加载info列表
 */
public class LoadInfosRequest extends ServiceConfiguredRequest {

	private String key;
	private int pageIndex;
	private int pageSize;
	private List<Integer> categories;

	Long authorId;
	
	public LoadInfosRequest(Context context, String key, List<Integer> categories, int pageIndex, int pageSize, Long authorId) {
		super(context);
		this.key = key;
		this.categories = categories;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.authorId = authorId;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> paramSet) {
		// A key that is blank after trimming is left out, but a non-blank key is sent untrimmed,
		// so " tv " goes out as " tv ".
		if (this.key != null && this.key.trim().length() > 0) {
			BaseRequest.addToParames(paramSet, "key", this.key);
		}
		// Page index and size are always sent, even when they are zero.
		BaseRequest.addToParames(paramSet, "page_index", pageIndex + "", "page_size", pageSize + "");

		if (this.categories != null && this.categories.size() > 0) {
			// Each category becomes its own cat parameter, so categories 2 and 7 give cat=2 and
			// cat=7.
			for(Integer cat:categories) {
				BaseRequest.addToParames(paramSet, "cat", "" + cat);
			}
		}
		
		if(authorId != null){
			BaseRequest.addToParames(paramSet, "author_id", authorId + "");
		}
	}

	@Override
	public String getPath() {
		return "/loadInfos";
	}

}
