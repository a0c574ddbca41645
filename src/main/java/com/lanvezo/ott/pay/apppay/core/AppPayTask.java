/*
 * Runs one payment order for the host app. The constructor captures the order fields and the app's
 * name, package and version. start() launches a background task that gets a signature from the
 * integrator's sign_url, builds the gateway pay URL and shortens it through the short-link
 * service. The result comes back on the main thread to the PayTaskLoader as a status plus a short
 * URL or an error message, then an order-start report is sent. notifyStatus later delivers the
 * payment outcome once, as a local broadcast and an order-complete report.
 */
package com.lanvezo.ott.pay.apppay.core;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvezo.ott.pay.apppay.utils.CommonUtils;
import com.lanvezo.ott.pay.apppay.utils.HttpUtil;

import java.lang.ref.WeakReference;

public class AppPayTask implements PayTask
{
  private final PayTaskLoader mPayTaskLoader;
  private Context mContext;

  /**
   * Set by the first notifyStatus call and never reset, so each instance broadcasts and reports at
   * most one outcome.
   */
  private boolean isNotifyed = false;

  // order param
  private String mTradeNo = null;
  private String mAmount = null;
  private String mItem = null;
  private String mDescription = null;

  // report param
  private String mAppName = null;
  private String mPackageName = null;
  private String mVersionName = null;
  private String mVersionCode = null;

  /**
   * The context must be non-null, since the version lookups below dereference it. A null loader is
   * allowed; the load callbacks are then skipped.
   */
  public AppPayTask(Context context, String tradeNo, String amount,
      String item, String description, PayTaskLoader payTaskLoader)
  {
    this.mContext = context;
    this.mPayTaskLoader = payTaskLoader;

    this.mTradeNo = tradeNo;
    this.mAmount = amount;
    this.mItem = item;
    this.mDescription = description;

    this.mAppName = CommonUtils.getAppName(this.mContext);
    this.mPackageName = CommonUtils.getPackageName(this.mContext);
    this.mVersionName = CommonUtils.getVersionName(this.mContext);
    this.mVersionCode = CommonUtils.getVersionCode(this.mContext);
  }

  /**
   * Called on the main thread from AsyncPayTask.onPostExecute. result[0] is SUCCESS or FAILED and
   * result[1] is the short URL or an error text. The order-start report is sent whether or not the
   * order succeeded.
   */
  private void onPostExecute(String[] result)
  {
    if ((this.mPayTaskLoader != null) && (result != null)
        && (result.length >= 2))
    {
      this.mPayTaskLoader.onLoadCompleted(result[0], result[1]);
    }

    AppPayReporter.reportOrderStart(mContext, mAppName, mPackageName, mVersionName, mVersionCode, AppPay.getAccountId(getContext()), AppPay.getUserGroup(getContext()));
  }

  /**
   * Called from AsyncPayTask.onPreExecute on the main thread, before doInBackground runs.
   */
  private void onPreExecute()
  {
    if (this.mPayTaskLoader != null)
    {
      this.mPayTaskLoader.onLoadStart();
    }
  }

  public Context getContext()
  {
    return this.mContext;
  }

  /**
   * Only the first call takes effect. The broadcast carries return_code and biz_trade_no; msg goes
   * only into the completion report. LocalBroadcastManager delivers within this process.
   */
  @Override
  public void notifyStatus(String returnCode, String biz_trade_no, String msg)
  {
    if (!isNotifyed)
    {
      this.isNotifyed = true;
      Intent intent = new Intent("com.lanvezo.ott.pay.apppay.ACTION_PAY_NOTIFY");
      intent.putExtra("return_code", returnCode);
      intent.putExtra("biz_trade_no", biz_trade_no);
      LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
      
      AppPayReporter.reportOrderComplete(mContext, mAppName, mPackageName, mVersionName, mVersionCode, AppPay.getAccountId(getContext()), AppPay.getUserGroup(getContext()), mAmount, mItem, mDescription, returnCode, msg);
    }
  }

  @Override
  public void start()
  {
    // The background thread reads the fields handed to the task rather than this object's fields.
    // Each call starts a new request.
    new AsyncPayTask(this, mTradeNo, mAmount, mItem, mDescription, mAppName, mPackageName, mVersionName, mVersionCode).execute();
  }

  /**
   * A static nested class holding only a weak reference back, so a running request does not keep
   * the AppPayTask alive. Once that object is collected, the pre and post hooks do nothing and
   * doInBackground returns FAILED.
   */
  private static class AsyncPayTask extends AsyncTask<Void, Void, String[]>
  {
    private WeakReference<AppPayTask> mAppPayTaskRef;
    private String tradeNo;
    private String amount;
    private String itemName;
    private String description;
    private String appName;
    private String packageName;
    private String versionName;
    private String versionCode;

    public AsyncPayTask(AppPayTask task, String tradeNo, String amount,
        String itemName, String description, String appName, String packageName,
        String versionName, String versionCode)
    {
      this.mAppPayTaskRef = new WeakReference<AppPayTask>(task);
      this.tradeNo = tradeNo;
      this.amount = amount;
      this.itemName = itemName;
      this.description = description;

      this.appName = appName;
      this.packageName = packageName;
      this.versionName = versionName;
      this.versionCode = versionCode;
    }

    /**
     * For example, item "Gold" and description "30 days" give "Gold*30 days"; a null or empty
     * description gives just "Gold".
     */
    private String getDescription()
    {
      return TextUtils.isEmpty(this.description) ? this.itemName : this.itemName + "*"
          + this.description;
    }

    protected void onPreExecute()
    {
      super.onPreExecute();
      if (this.mAppPayTaskRef != null)
      {
        AppPayTask task = (AppPayTask) this.mAppPayTaskRef.get();
        if (task != null)
        {
          task.onPreExecute();
        }
      }
    }

    /**
     * Returns [status, detail]. The first step that yields an empty value stops with FAILED and a
     * fixed message; the checks run in this order: client_code, callback_url, sign_url, sign
     * response, pay URL, short-link response. On success the detail is the short URL.
     */
    protected String[] doInBackground(Void[] params)
    {
      String[] reStrs = new String[2];
      
      // Like the pre- and post-execute hooks, this checks the weak reference before use.
      AppPayTask owner = mAppPayTaskRef.get();
      if (owner == null)
      {
        reStrs[0] = PayTaskLoader.FAILED;
        return reStrs;
      }
      Context context = owner.getContext();
      String clientCode = AppPay.getClientCode(context);
      if (TextUtils.isEmpty(clientCode))
      {
        reStrs[0] = PayTaskLoader.FAILED;
        reStrs[1] = "接入方client_code未正确配置";
        return reStrs;
      }
      
      String callbackUrl = AppPay.getCallbackUrl(context);
      if (TextUtils.isEmpty(callbackUrl))
      {
        reStrs[0] = PayTaskLoader.FAILED;
        reStrs[1] = "接入方callback_url未正确配置";
        return reStrs;
      }

      String accountId = AppPay.getAccountId(context);
      String accountType = AppPay.getAccountType();
      String appName = CommonUtils.getAppName(context);
      // The signed item_name is the app's label under a fixed title, while the purchased item and
      // description travel together in the description field.
      String itemNameTitle = "应用名称";
      String itemName = appName;
      String descriptionTitle = "购买内容";
      String descriptionName = getDescription();
      String apiServiceCode = "web_order";

      // The same encoded parameter string goes to sign_url and is later placed unchanged, followed
      // by the returned sign, into the pay URL.
      String signParams = CommonUtils.buildSignParams(tradeNo, amount, itemNameTitle, itemName, descriptionTitle, descriptionName, accountId, accountType, callbackUrl, apiServiceCode, clientCode);
      AppPay.log("signParams=" + signParams);

      String signUrlStrValue = AppPay.getSignUrl(context);
      if (TextUtils.isEmpty(signUrlStrValue))
      {
        reStrs[0] = PayTaskLoader.FAILED;
        reStrs[1] = "接入方sign_url未正确配置";
        return reStrs;
      }

      String signUrl = CommonUtils.buildSignUrl(signUrlStrValue, signParams);
      AppPay.log("signUrl=" + signUrl);
      
      String signResp = HttpUtil.httpGet(signUrl);
      AppPay.log("signResp=" + signResp);
      
      // getJsonValue gives null unless the reply is JSON with retCode 200 and a sign field, so
      // network errors, bad JSON and non-200 codes all reach this one error.
      String signStr = CommonUtils.getJsonValue(signResp, "sign");
      AppPay.log("signStr=" + signStr);
      if (TextUtils.isEmpty(signStr))
      {
        reStrs[0] = PayTaskLoader.FAILED;
        reStrs[1] = "调用接入方sign_url生成签名失败";
        return reStrs;
      }
      
      String userGroup = AppPay.getUserGroup(context);
      String payGatawayUrl = AppPay.getPayGatewayUrl(context);
      String payUrl = CommonUtils.buildPayUrl(payGatawayUrl, signParams, signStr, userGroup, this.appName, packageName, versionName, versionCode);
      AppPay.log("payUrl=" + payUrl);
      if (TextUtils.isEmpty(payUrl))
      {
        reStrs[0] = PayTaskLoader.FAILED;
        reStrs[1] = "组装支付请求链接失败";
        return reStrs;
      }

      String shortUrlStrValue = AppPay.getShortServiceUrl(context);
      // payUrl is URL-encoded as the origin value, so its own '&' parameters stay inside it.
      String shortUrl = CommonUtils.buildShortUrl(shortUrlStrValue, payUrl);
      String shortResp = HttpUtil.httpGet(shortUrl);
      AppPay.log("shortResp=" + shortResp);
      
      String surl = CommonUtils.getJsonValue(shortResp, "surl");
      AppPay.log("shortUrl=" + surl);
      if (TextUtils.isEmpty(surl))
      {
        reStrs[0] = PayTaskLoader.FAILED;
        reStrs[1] = "请求SDK平台短链服务失败";
        return reStrs;
      }

      reStrs[0] = PayTaskLoader.SUCCESS;
      reStrs[1] = surl;
      return reStrs;
    }

    protected void onPostExecute(String[] result)
    {
      super.onPostExecute(result);
      if (this.mAppPayTaskRef != null)
      {
        AppPayTask task = (AppPayTask) this.mAppPayTaskRef.get();
        if (task != null)
        {
          task.onPostExecute(result);
        }
      }
    }
  }

  /**
   * onLoadStart fires before the request. onLoadCompleted fires once, with SUCCESS and the short
   * URL or FAILED and an error message.
   */
  public static abstract interface PayTaskLoader
  {
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILED = "FAILED";
    public static final String SUCCESS_MESSAGE = "成功";

    public abstract void onLoadStart();

    public abstract void onLoadCompleted(String status, String msg);
  }
}
