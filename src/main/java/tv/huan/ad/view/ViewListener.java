package tv.huan.ad.view;

/**
 * Load progress of an AdView or AdCornerView's material.
 */
public interface ViewListener {

    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailure();
}
