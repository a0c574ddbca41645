/*
 * Holds the timestamp, ten-digit random string and MD5 signature sent with feedback requests.
 * initParam fills all three together, so until it or the setters run, each getter returns an empty
 * string.
 */
package com.letv.component.feedback.bean;

import com.letv.component.feedback.utils.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackRequestHeader {
    private String ts;
    private String sign;
    private String random;

    public static final String key = "YOUR_FEEDBACK_SIGN_KEY";

    {
        this.ts = "";
        this.random = "";
        this.sign = "";
    }

    public String getRandom() {
        return this.random;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTs() {
        return this.ts;
    }

    public void initParam() {
        // The 14-character local timestamp is later split at index 7 for the signature.
        this.ts = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        final StringBuilder sb = new StringBuilder();
        // Builds exactly ten random decimal digits, so the signature step can split random into
        // two five-digit halves at index 5.
        for (int i = 0; i < 10; ++i) {
            if (i != 10) {
                sb.append((int) (Math.random() * 10.0));
            }
        }
        this.random = sb.toString();
        // sign = md5(random[0..5) + ts[7..] + key + ts[0..7) + random[5..])
        this.sign = MD5.toMd5(new StringBuffer(this.random.substring(0, 5)).append(this.ts.substring(7)).append("YOUR_FEEDBACK_SIGN_KEY").append(this.ts.substring(0, 7)).append(this.random.substring(5)).toString());
    }

    public void setRandom(final String random) {
        this.random = random;
    }

    public void setSign(final String sign) {
        this.sign = sign;
    }

    public void setTs(final String ts) {
        this.ts = ts;
    }
}
