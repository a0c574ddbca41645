/*
 * Shows a scan-to-pay screen for one device order: the price, the projected membership deadline
 * and up to two QR codes, all read from the bundle given to initPage. A loop query on the order
 * status starts at once. When it calls back, the screen shows a success panel, refreshes the
 * current payment channel and starts a countdown on a timer thread that closes the activity with
 * RESULT_OK. onStop stops the query loop.
 */
package com.velratix.talrizo.tv.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.response.DeviceOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.MainThread;
import app.purchase.PaymentManager;

import c.d.a.j.request.LoopRequest;

import com.velratix.talrizo.tv.common.R;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.QrCodeUtils;
import com.talrizo.core.util.TimerHelper;
import com.talrizo.core.util.ViewUtils;
import com.pelraren.pay.ScanRunner;

import java.util.TimerTask;

public class JianguoPaymentActivity extends BaseActivityTV {

   private ScanRunner scanRunner;

   private long deviceOrderId;
   private String price;

   private LoopRequest queryTask;



   /**
    * Only a LazyLoadingImageView background gets the remote image; any other view type stays as
    * laid out.
    */
   @Override
   protected void loadMainBackground() {
      View mainBackground = findViewById(R.id.main_bg);
      if (mainBackground instanceof LazyLoadingImageView) {
         ((LazyLoadingImageView) mainBackground).loadImage("ft-info/tv_dance_vip_bg.jpg", "");
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (scanRunner != null) {
         scanRunner.stopScan();
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      // Stopping here ends polling once the screen is no longer visible; any exception from stop
      // is ignored.
      try {
         if (queryTask != null) {
            queryTask.stop();
         }
      } catch (Exception e) {
      }
   }

   @Override
   protected void initPage(Bundle savedInstanceState) {
      setContentView(R.layout.activity_jianguo_payment);

      // Requires a non-null bundle that carries the keys JianguoPaymentChannel puts in its launch
      // intent.
      price = savedInstanceState.getString("PRICE");
      deviceOrderId = savedInstanceState.getLong("DEVICE_ORDER_ID");
      String vipDeadline = savedInstanceState.getString("VIP_DEADLINE");
      String alipayCodeUrl = savedInstanceState.getString("ALIPAY_QRCODE");
      String weixinpayCodeUrl = savedInstanceState.getString("WEIXINPAY_QRCODE");

      ((TextView) findViewById(R.id.price)).setText("价格: ¥" + price);
      ((TextView) findViewById(R.id.vipDeadline)).setText("会员到期日: " + vipDeadline);

      // The success panel stays hidden until the status query calls back.
      View successLayout = findViewById(R.id.success_layout);
      successLayout.setVisibility(View.GONE);

      countDownView = (TextView) successLayout.findViewById(R.id.countDown);
      // An empty or missing URL hides that code's layout with INVISIBLE, so the layout keeps its
      // space and the other code does not shift.
      if (!TextUtils.isEmpty(alipayCodeUrl)) {
         findViewById(R.id.alipay_qr_layout).setVisibility(View.VISIBLE);
         ImageView alipayQrIv = (ImageView) findViewById(R.id.web_alipay_qr);
         alipayQrIv.setImageBitmap(QrCodeUtils.createQrBitmapWithLevel(alipayCodeUrl, ViewUtils.getDimensionPixels(this, R.dimen._260dp), true));
      } else {
         findViewById(R.id.alipay_qr_layout).setVisibility(View.INVISIBLE);
      }

      if (!TextUtils.isEmpty(weixinpayCodeUrl)) {
         findViewById(R.id.weixin_qr_layout).setVisibility(View.VISIBLE);
         ImageView alipayQrIv = (ImageView) findViewById(R.id.web_weixin_qr);
         alipayQrIv.setImageBitmap(QrCodeUtils.createQrBitmapWithLevel(weixinpayCodeUrl, ViewUtils.getDimensionPixels(this, R.dimen._260dp), true));
      } else {
         findViewById(R.id.weixin_qr_layout).setVisibility(View.INVISIBLE);
      }

      // The callback does not read the response, so every time it fires the payment is treated as
      // done: the countdown restarts and refreshCoupons runs with a null status.
      queryTask = PaymentManager.getInstance().tvQrLoopQueryDeviceOrderStatus(JianguoPaymentActivity.this, deviceOrderId, new RequestTask.ResultCallback<DeviceOrderResponse>() {
         @Override
         public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, DeviceOrderResponse response) {
            startCountDown();
            PaymentChannel paymentChannel = PaymentChannelManager.getInstance().getPaymentChannel();
            paymentChannel.refreshCoupons(JianguoPaymentActivity.this, null);
         }
      });
   }

   private int countDown;
   private TimerTask countDownTimer;
   private TextView countDownView;

   /**
    * Any running countdown is cancelled first, so repeated callbacks restart it instead of
    * stacking timers.
    */
   private void startCountDown() {
      // Set to 31 because each tick decrements before it shows the value. The first value shown is
      // therefore 30, and the activity finishes on the tick that reaches 0.
      countDown = 31;
      if (countDownTimer != null) {
         countDownTimer.cancel();
      }
      MainThread.runOnMain(new Runnable() {
         @Override
         public void run() {
            findViewById(R.id.success_layout).setVisibility(View.VISIBLE);
         }
      });
      TimerHelper.scheduleRepeating(countDownTimer = new TimerTask() {
         @Override
         public void run() {
            // This runs on the timer thread, so the text update and finishing are posted to the
            // main thread. Clamping at zero keeps the text from going negative.
            countDown--;
            if (countDown < 0) {
               countDown = 0;
            }
            MainThread.runOnMain(new Runnable() {
               @Override
               public void run() {
                  countDownView.setText(countDown + "秒后自动返回");
               }
            });
            // At zero the task cancels itself so no further ticks run, then the activity finishes
            // with RESULT_OK.
            if (countDown == 0) {
               cancel();
               MainThread.runOnMain(new Runnable() {
                  @Override
                  public void run() {
                     setResult(Activity.RESULT_OK);
                     finish();
                  }
               });
            }
         }
      }, 0, 1000);
   }

   @Override
   protected void reloadUi(DataModel dataModel) {

   }
}
