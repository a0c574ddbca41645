package com.lenovo.tvcustom.weibo;

/**
 * A Weibo binding as the Lenovo user server keeps it; each field is "" until parsed.
 */
public class WeiboAccountInfo {
    /**
     * Empty-string defaults keep unparsed fields non-null for readers.
     */
    public String thirdsitename = "";
    public String accesstoken = "";
    public String tokensecret = "";
    public String screenname = "";
    public String uidin3rd = "";
}
