/*
 * Drives a payment through FunSdkHelper in four stages: account login, a server order for the
 * device order, the SDK pay screen, then encrypted polling of the order status, whose result
 * reaches refreshCoupons. payOrder starts the chain by handing a LoginCallback to the SDK.
 * LoginCallback, OrderInfoCallback, PayOrderTask and PayOrderListener each keep a reference to the
 * stage before them, so the activity, device order, product and this channel stay reachable to the
 * end. pollOrderStatus replaces the inherited queryHandle under this object's monitor, and a
 * cancelled payment reaches it through cancelQueryHandle.
 */
package com.velratix.talrizo.tv.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.ProductItem;
import app.purchase.PaymentManager;
import app.concurrent.MainThread;

import com.velratix.talrizo.tv.common.R;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.ViewUtils;
import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.api.UserAccount;
import com.obrilor.sdk.api.callback.IFunInitCallback;
import com.obrilor.sdk.api.callback.IFunLoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel type 24 backed by the Obrilor SDK: login, then a server order, then SDK payment, then
 * encrypted status polling.
 */
public class FunPaymentChannel extends PaymentChannel {
   /**
    * The same key encrypts the status query, decrypts its answer, and is also passed to the
    * polling request.
    */
   private final static String APPSECRET = "YOUR_APP_SECRET";

   @Override
   public void release() {
      super.release();
   }

   @Override
   public void initChannel() {
      // The guard makes SDK initialisation run at most once per instance. payReady is set before
      // funInit reports back and both init callbacks are empty, so a failed init still leaves the
      // channel marked ready.
      if (payReady) {
         return;
      }
      payReady = true;
      channelType = 24;
      FunSdkHelper.getInstance().testDebug(false);
      FunSdkHelper.getInstance().funInit(AppManager.getInstance().getAppContext(), new IFunInitCallback() {
         @Override
         public void onInitSuccess(String s) {

         }

         @Override
         public void onInitFailed(int i, String s) {

         }
      });
   }

   @Override
   public void payOrder(final BaseActivity topActivity, long deviceOrderId, ProductItem productItem) {
      final IFunLoginCallback loginCallback = new LoginCallback(this, topActivity, deviceOrderId, productItem);
      // The SDK login calls run on the main thread. A default account of type 1 gets a user login
      // and any other type gets a visitor login. Without an account, the loading indicator is
      // hidden and the SDK login picker opens over the app's current top activity.
      MainThread.runOnMain(new Runnable() {
         @Override
         public void run() {
            UserAccount userAccount = FunSdkHelper.getInstance().funGetDefAccount();
            if (userAccount != null) {
               if (userAccount.getType() == 1) {
                  FunSdkHelper.getInstance().funUserLogin(userAccount, loginCallback, true);
               } else {
                  FunSdkHelper.getInstance().funVistorLogin(loginCallback);
               }
            } else {
               topActivity.hideLoading();
               FunSdkHelper.getInstance().funShowLoginOptions(AppManager.getInstance().getTopActivity(), loginCallback);
            }
         }
      });
   }

   @Override
   public void refreshCoupons(final BaseActivity topActivity, final String status) {
      // The base handling runs first for every status. The SDK is then told the outcome only for
      // "success" or "failed", so a null status from a failed decrypt stops after the base call.
      super.refreshCoupons(topActivity, status);
      topActivity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            if ("success".equals(status)) {
               FunSdkHelper.getInstance().funOnPayOrderCompleted(true);
               View root = View.inflate(topActivity, R.layout.dialog_common_toast, null);
               TextView textView = (TextView) root.findViewById(R.id.content);
               textView.setText("您已支付成功！");
               // Assumes topActivity also implements UiHost; otherwise the cast throws.
               ViewUtils.showDefaultDialog((UiHost) topActivity, root);
            } else if ("failed".equals(status)) {
               FunSdkHelper.getInstance().funOnPayOrderCompleted(false);
            }
         }
      });
   }

   protected void pollOrderStatus(final BaseActivity topActivity, String orderNo) {
      // Synchronised so that two calls cannot both stop and replace queryHandle at once. Any
      // earlier poll is stopped before the new one is built.
      synchronized (this) {
         if (queryHandle != null) {
            queryHandle.stop();
         }
         String packageName = topActivity.getPackageName();
         String data = null;
         try {
            // The query body is JSON with the package name and order number, for example
            // {"appPkgName":"<pkg>","appOrderCode":"<orderNo>"}. It is AES-encrypted with
            // APPSECRET and then hex-encoded.
            JSONObject object = new JSONObject();
            object.put("appPkgName", packageName);
            object.put("appOrderCode", orderNo);
            data = object.toString();
         } catch (JSONException e) {
            e.printStackTrace();
         }
         String encryptData = null;
         if (!TextUtils.isEmpty(data)) {
            try {
               encryptData = CryptoUtils.bytesToHex(CryptoUtils.encryptAES(data, APPSECRET));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         // If building or encrypting the body fails, no new poll starts, and the earlier poll has
         // already been stopped.
         if (TextUtils.isEmpty(encryptData)) {
            return;
         }
         queryHandle = PaymentManager.getInstance().tvQrLoopQueryFunDeviceOrderStatus(topActivity, packageName, encryptData, APPSECRET, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, BaseResponse response) {
               // The reply's "data" field holds hex ciphertext, which is decoded, decrypted and
               // parsed for "status". A failure at any step leaves status null.
               String text = httpResponse.getText();
               String statusData = null;
               try {
                  JSONObject object = new JSONObject(text);
                  statusData = object.optString("data", null);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               String status = null;
               try {
                  byte[] bytes = CryptoUtils.decryptAES(CryptoUtils.hexToBytes(statusData), APPSECRET);
                  String decStr = new String(bytes);
                  JSONObject object = new JSONObject(decStr);
                  status = object.optString("status", null);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               refreshCoupons(topActivity, status);
            }
         });
      }
   }
}
