package tv.huan.ad.bean;

import android.content.Context;

/**
 * Request values shared by the SDK: the ad server address and the device, app and slot values that
 * HuanAD's init and setters keep here and the ad requests read.
 */
public class Constants {

    public static final String SHARED_PREFERENCE_NAME = "huan_ad_config";

    /** Test server until HuanAD.setFormalServer(true) switches to the formal one. */
    public static String API_URl = "http://ads-test.example/a.gif";

    public static String BRAND = "";
    public static String MODEL = "";
    public static String DID = "";
    public static String DIDTOKEN = "";
    public static String DNUM = "";
    public static String HUANID = "";
    public static String TOKEN = "";
    public static String LID = "";
    public static String APP = "";
    public static String C1 = "";
    public static String C2 = "";
    public static String CT = "";
    public static String ADT = "";
    public static String MN = "";
    public static int Fr;
    public static int W;
    public static int H;

    public static String getApiUrl(Context context) {
        return API_URl;
    }
}
