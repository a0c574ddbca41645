package tv.huan.ad.net;

import tv.huan.ad.bean.AdContentStyle;

/**
 * Result of a third-party ad request: the kind and URL of its material, or the failure.
 */
public interface AdsCallBack {

    void requestSuccess(AdContentStyle style, String src);

    void requestFail(Exception e);
}
