package tv.huan.ad.view;

/**
 * Outcome of loading one image of an ad.
 */
public interface IAdContentLoad {

    void loadSuccess();

    void loadFailed();
}
