/*
 * Holds the settings and parameters of one network request. Subclasses supply the path through
 * getPath and add parameters through prepareParams, which fillParams runs on the shared params
 * set. buildUrl joins an explicit url, or else base url plus path, with the encoded params as a
 * query string, and buildBody turns the same set into a form body. fillParams should therefore run
 * before either, or the set holds only what callers added through getParams. The context is held
 * weakly, so getContext can return null once it is collected.
 */
package app.cache.store;

import android.content.Context;

import app.model.Pair;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseRequest {
	/**
	 * Shared by buildUrl and buildBody; being a HashSet, the order of pairs in the query or body
	 * is not fixed.
	 */
	private Set<Pair<String, String>> params = new HashSet<Pair<String, String>>();
	private boolean enabled = true;
	private String baseUrl;
	private int cacheDuration;
	private int pageCount;
	private String cacheKey;
	private int maxRetries;
	private String url;
	private String userAgent;
	// 1 sends the params in the query string (GET), 2 in the body (POST).
	private int requestMode = 1;
	private int connectTimeout = 10000;
	private int readTimeout = 15000;
    protected WeakReference<Context> contextRef;
    protected int status = 0;
	
	public BaseRequest(Context context) {
		contextRef = new WeakReference<Context>(context);
	}
	
	private String addSuffixToUrl(String url, Set<Pair<String, String>> params) {
		for (Pair<String, String> p : params) {
			String key = p.getKey();
			String value = encodeValue(p.getValue());
			if (url.indexOf('?') < 0) {
				url += "?" + key + "=" + value;
			} else {
				url += "&" + key + "=" + value;
			}
		}
		return url;
	}

	/**
	 * Reads the values as alternating keys and values, so ("a","1","b","2") adds (a,1) and (b,2);
	 * a null or odd-length list adds nothing.
	 */
	protected static void addToParames(Set<Pair<String, String>> params, String... values) {
		if (values != null && values.length % 2 == 0) {
			for (int i = 0; i < values.length; i += 2) {
				String key = values[i];
				String value = values[i + 1];
				params.add(new Pair<String, String>(key, value));
			}
		}
	}
	
	public void setStatus(int newStatus) {
		status = newStatus;
	}
	
	public String buildUrl() {
		return addSuffixToUrl(composeUrl(), params);
	}
	
	public int getStatus() {
		return status;
	}
	
	public int getMaxRetries() {
		return maxRetries;
	}
	
	public Context getContext() {
        return contextRef.get();
    }
	
	public int getCacheDuration() {
		return cacheDuration;
	}
	
	public int getPageCount() {
		return pageCount;
	}

	public final Set<Pair<String, String>> getParams() {
		return params;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public abstract String getPath();

	protected String composeUrl() {
		// A full URL set by setUrl replaces base and path.
		return url != null ? url : getBaseUrl() + getPath();
	}

	/**
	 * The params as a form body, sent when the request mode is POST.
	 */
	protected byte[] buildBody() {
		// Joins pairs with '&' as key=value with encoded values, so (q,"a b") gives "q=a+b"; an
		// empty set gives an empty array.
		StringBuilder sb = new StringBuilder();
		for (Pair<String, String> p : params) {
			if (sb.length() > 0) sb.append('&');
			sb.append(p.getKey()).append('=').append(encodeValue(p.getValue()));
		}
		try {
			return sb.toString().getBytes("UTF-8");
		} catch (Exception e) {
			return new byte[0];
		}
	}

	protected String getContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void fillParams() {
		prepareParams(params);
	}

	protected abstract void prepareParams(Set<Pair<String, String>> params);

	protected String getBaseUrl() {
		return baseUrl;
	}
	
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	public void setCacheDuration(int cacheDuration) {
		this.cacheDuration = cacheDuration;
	}
	
	public void setPageCount(int pageCount) {
		// Negative counts are stored as 0.
		this.pageCount = Math.max(0, pageCount);
	}
	
	/**
	 * Form-encodes the value as UTF-8 and gives null if encoding throws.
	 */
	protected String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
	
	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public int getRequestMode() {
		return requestMode;
	}

	public void setRequestMode(int requestMode) {
		this.requestMode = requestMode;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	
	/**
	 * Empty hooks for subclasses to override; configure returns the request itself unchanged.
	 */
	public void setLoading(boolean isLoading) {
	}

	protected void onProgress(int length, int total) {
	}

	public BaseRequest configure(boolean forForemergency) {
		return this;
	}
}
