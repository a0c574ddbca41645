package c.d.a.i.videocache;

import app.config.SystemConfig;

/**
 * Builds the URL that the player opens for a video file: a bare file key is put on the video
 * domain from the system config; a full URL is kept. The tree holds no CDN signing key, so no
 * token is added.
 */
public class CdnUrlSigner {

    public static String buildSignedUrl(String url) {
        // Null, blank and absolute http or https URLs come back as given.
        if (url == null || url.trim().length() == 0 || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String domain = SystemConfig.getInstance().getQiniuDomain();
        if (domain == null) return url;
        // Slashes are trimmed at the joint: domain "d/" and key "/a.mp4" give "d/a.mp4".
        return domain.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }
}
