package tv.huan.ad.bean;

/**
 * Kind of material a third-party ad request found: a picture or a video.
 */
public enum AdContentStyle {
    IMG, VIDEO
}
