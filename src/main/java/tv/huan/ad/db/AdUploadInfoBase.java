package tv.huan.ad.db;

import android.net.Uri;

/**
 * Address of the ad_upload table in BaseDbEx.
 */
public final class AdUploadInfoBase {

    public static final Uri CONTENT_URI = Uri.parse("content://tv.huan.ad.provider/ad_upload");

    private AdUploadInfoBase() {
    }
}
