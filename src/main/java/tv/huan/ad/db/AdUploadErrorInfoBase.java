package tv.huan.ad.db;

import android.net.Uri;

/**
 * Address of the ad_upload_error table in BaseDbEx.
 */
public final class AdUploadErrorInfoBase {

    public static final Uri CONTENT_URI = Uri.parse("content://tv.huan.ad.provider/ad_upload_error");

    private AdUploadErrorInfoBase() {
    }
}
