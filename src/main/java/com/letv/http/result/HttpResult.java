package com.letv.http.result;

/**
 * Everything one request produced: the raw body, the parsed result and where they came from.
 * status uses the request codes (259 parsed, 258 I/O failure, 260 no request, 261 bad method, 263
 * parse error, 272 no network); responseCode is the HTTP status of a failed response.
 */
public class HttpResult {

    public enum DataSource {
        SD_CACHE,
        NETWORK,
        NETWORK_SD_CACHE
    }

    /**
     * status holds a request code, while responseCode holds an HTTP status. Keep the two apart.
     */
    public int status;
    public int responseCode;
    public int requestType;
    public String url;
    public String content;
    public String lastModified;
    public String message;
    /**
     * This tells whether content came from the SD cache, the network, or both.
     */
    public DataSource dataSource;
    public BaseResult result;
}
