package tv.huan.ad.net;

import tv.huan.ad.bean.Ad;

/**
 * Result of an ad request: the parsed ad, a failed request, or a reply that could not be parsed.
 */
public interface AdsListener {

    void requestSuccess(Ad ad);

    void requestFail(String mes);

    void parseJsonError(String mes);
}
