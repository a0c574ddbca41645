package com.letv.coresdk.http.bean;

/**
 * Everything one request produced: the raw body, the parsed bean and where they came from. status
 * uses the request codes (259 parsed, 258 I/O failure, 260 no parameters, 261 bad method, 263
 * parse error, 272 no network).
 */
public class LetvDataHull {

    public enum DataSource {
        SD_CACHE,
        NETWORK,
        NETWORK_SD_CACHE
    }

    /**
     * status holds one of the request codes above, while responseCode holds the HTTP status. Keep
     * the two apart.
     */
    public int status;
    public int responseCode;
    public int requestType;
    public String requestUrl;
    public String cacheKey;
    public String responseData;
    public String lastModified;
    public String message;
    /**
     * This tells whether responseData came from the SD cache, the network, or both.
     */
    public DataSource dataSource;
    public LetvBaseBean bean;
}
