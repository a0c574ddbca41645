package tv.huan.huanpay4;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import tv.huan.huanpay4.b.b_2;

/**
 * Stand-in for the Huan pay SDK's pay page (the vendor's billing service, not in the tree; names
 * as the vendor's build gives them). a(activity, request) shows the order as not paid; the page's
 * back handler (javascript:onKeyBack()) closes the pay screen, still unpaid.
 */
public class HuanPayView extends WebView {

    private Activity host;

    public HuanPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(Activity activity, b_2 request) {
        host = activity;
        String page = "<html><body style=\"background:#1E2A38;color:#FFFFFF;font-size:28px\">"
                + "<p>" + request.b + "</p><p>¥" + fen(request.e) + "</p><p>订单 " + request.a + " 未支付</p>"
                + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    @Override
    public void loadUrl(String url) {
        if ("javascript:onKeyBack()".equals(url) && host != null) {
            host.finish();
            return;
        }
        super.loadUrl(url);
    }

    private static String fen(String price) {
        try {
            return String.format(java.util.Locale.US, "%.2f", Integer.parseInt(price) / 100.0);
        } catch (RuntimeException e) {
            return String.valueOf(price);
        }
    }
}
