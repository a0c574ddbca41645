package tv.huan.ad.bean;

/**
 * Landing of an ad content ("ldp" in the server's JSON): its type (D app, P picture, B browser,
 * M media), the URL, and for apps the package, activity and app id. "package" arrives renamed to
 * "package1".
 */
public class Ldp {

    private String ldpType;
    private String url;
    private String package1;
    private String activity;
    private String appid;

    public String getLdpType() {
        return ldpType;
    }

    public void setLdpType(String ldpType) {
        this.ldpType = ldpType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackage1() {
        return package1;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
