package tv.huan.ad.net;

/**
 * Supplies AdsRequest's User-Agent and the cookies kept per request key, and stores the cookies a
 * reply sets.
 */
public interface AdsHeaderListener {

    String getUserAgent();

    String getCookies(String requestTag);

    void saveCookies(String requestTag, String cookies);
}
