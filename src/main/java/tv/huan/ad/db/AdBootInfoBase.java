package tv.huan.ad.db;

import android.net.Uri;

/**
 * Address of the boot_ad table in BaseDbEx.
 */
public final class AdBootInfoBase {

    public static final Uri CONTENT_URI = Uri.parse("content://tv.huan.ad.provider/boot_ad");

    private AdBootInfoBase() {
    }
}
