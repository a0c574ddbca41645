/*
 * Shows a QR code that a phone scans to log in. It polls the server until that scan login
 * succeeds, then stores the login and moves on to the pay activity. onCreate builds the QR content
 * from the converted login URL plus the device serial and model, and renders it at 225 pixels.
 * onResume starts a three-second polling subscription that hands each status URL to the shared
 * QrcodeManager, and onPause disposes it, so polling runs only while the screen is in front. Poll
 * results come back through showData. On success, polling stops, the QR view is swapped for a
 * result message and a message is posted to mHandler, which saves and broadcasts the login, sets
 * Product.buyer_id and opens LenovoPayActivity.
 */
package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.stv.payment.R;
import com.lenovo.stv.payment.datamanager.QrcodeManager;
import com.lenovo.stv.payment.lepay.LenovoPayment;
import com.lenovo.stv.payment.models.LoginData;
import com.lenovo.stv.payment.models.Product;
import com.lenovo.stv.payment.utils.QRCodeEncoder;
import com.lenovo.stv.payment.utils.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * onCreate registers this activity as the QrcodeManager result listener, so showData, failed and
 * noData receive the outcome of each poll.
 */
public class QrcodeLoginActivity extends Activity implements QrcodeManager.DataResultInterface {

    private static final String TAG = QrcodeLoginActivity.class.getSimpleName();
    private ImageView qrcodeView;
    private View mLoginContainerView;
    private View mLoginResultContainer;
    private TextView mLoginResult;
    private String account;
    private QrcodeManager qrcodeManager;
    private Button normalLoginButton;
    /**
     * The handler is bound to the thread that creates the activity, so the save, broadcast and
     * navigation below run there, whichever thread posted the message. Only what == 1 is handled,
     * and msg.obj must be the LoginData that changeView attached.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.i(TAG, "save lenovoid values");
                //保存登录状态
                LoginData loginData = (LoginData) msg.obj;
                StvLIDTool.saveLenovoIdValues(mContext, loginData);
                StvLIDTool.sendSynchAction(mContext, "login");
                Log.i(TAG, "show lenovo pay qrcode");
                // showData sets account before changeView posts this message, so it holds the
                // scanned user's name when the pay screen reads buyer_id.
                Product.buyer_id = account;
                Intent intent = new Intent(QrcodeLoginActivity.this, LenovoPayActivity.class);
                startActivity(intent);
                // Finishing removes the QR screen from the back stack, so Back from the pay
                // activity does not return to a stale code.
                finish();
            }
        }
    };
    private Context mContext;
    /**
     * Holds the interval subscription. checkQrcodeStatus replaces it on each onResume, and it is
     * disposed in onPause and again on a successful login.
     */
    private Disposable observable;
    private LenovoPayment.PayCallBack payCallBack;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The callback is looked up on the payment singleton when Back is pressed. If one is
        // registered, leaving the login screen reports the payment as failed with code 1.
        payCallBack = LenovoPayment.getInstance().getPayCallBack();
        if (payCallBack != null) {
            payCallBack.onPayFail(1, "It hasn't been paid yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lenovo_qrcode);
        mContext = this;
        qrcodeView = (ImageView) findViewById(R.id.qrcode_login_img);
        mLoginContainerView = findViewById(R.id.qrcode_login_parent);
        mLoginResultContainer = findViewById(R.id.login_result_view);
        mLoginResult = (TextView) findViewById(R.id.login_result);
        // The QR payload is the converted login page URL followed by sn and model query parameters
        // taken from Build, so a scan identifies this device.
        String codeContent = UrlUtil.convertUrl(getApplicationContext(), "https://api.stv-service.example/lid/qrcode/mobile/login.html?") + "sn=" + Build.SERIAL + "&" + "model=" + Build.MODEL;
        Bitmap qrcode = QRCodeEncoder.syncEncodeQRCode(codeContent, 225);
        qrcodeView.setImageBitmap(qrcode);
        qrcodeManager = QrcodeManager.getInstance();
        qrcodeManager.setDataResultListener(this);
        normalLoginButton = (Button) findViewById(R.id.normal_login_btn);
        normalLoginButton.setOnHoverListener(buttonHoverListener);
        normalLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "startActivityResult");
                Intent intent = new Intent(QrcodeLoginActivity.this, NormalLoginActivity.class);
                // Request code 1 is the value that onActivityResult matches for this screen.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Stopping here means no status requests are made while the screen is hidden; onResume
        // subscribes afresh.
        disposeQrcodeCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        checkQrcodeStatus();
    }

    /**
     * Only the success case does anything. On a non-success call the QR view stays up and polling
     * continues.
     */
    private void changeView(boolean isSuccess, String data, LoginData loginData) {
        if (isSuccess) {
            Log.i(TAG, "show login success");
            // Polling is disposed before the view changes, so no further status requests follow
            // the one that succeeded.
            disposeQrcodeCheck();
            mLoginContainerView.setVisibility(View.GONE);
            mLoginResultContainer.setVisibility(View.VISIBLE);
            mLoginResult.setText(account + getString(R.string.has_login));
            Message msg = Message.obtain();
            msg.obj = loginData;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    private void checkQrcodeStatus() {
        Log.i(TAG, "checkQrcodeStatus");
        // interval emits its counter 0, 1, 2 … every three seconds, with the first tick three
        // seconds after subscribing, so the first check comes three seconds after onResume.
        observable = Observable.interval(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        Log.i(TAG, "accept---:" + aLong);
                        String url = UrlUtil.convertUrl(getApplicationContext(), "https://api.stv-service.example/lid/lidcloud/checkeScanLoginStatus");
                        // _t is the current time in milliseconds, so each poll URL differs from
                        // the previous one.
                        String urlString = url + "?sn=" + Build.SERIAL + "&_t=" + System.currentTimeMillis();
                        qrcodeManager.executeData(urlString);
                    }
                });
    }

    @Override
    public void showData(Object object) {
        Log.i(TAG, "showData");
        LoginData loginData = (LoginData) object;
        // A result counts as logged in only if it is non-null, its status is exactly "success" and
        // its data block is present. Anything else, including null, is ignored and the next tick
        // asks again.
        if (loginData != null && loginData.getStatus() != null && loginData.getStatus().equals("success") && loginData.getData() != null) {
            account = loginData.getData().getUserInfo().getUserName();
            changeView(true, loginData.getMessage(), loginData);
        }
    }

    /**
     * Failures and empty results are ignored and polling keeps running, so one failed request only
     * costs one tick.
     */
    @Override
    public void failed(String msg, int errorCode, String block) {

    }

    @Override
    public void noData() {
    }

    private void disposeQrcodeCheck() {
        if (observable != null) {
            observable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode + ";;;;;resultCode:" + resultCode);
        // Result code 2 from the password login screen closes this screen too. Code 3 and any
        // other code leave the QR screen showing, and polling resumes through onResume.
        if (requestCode == 1) {
            switch (resultCode) {
                case 2:
                    finish();
                    break;
                case 3:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mirrors pointer hover onto the view's selected state so the button shows its highlight.
     * Returning false leaves the event to the view's other handling.
     */
    private View.OnHoverListener buttonHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    v.setSelected(true);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    v.setSelected(false);
                    break;
                // A move that arrives without a preceding enter still selects the view.
                case MotionEvent.ACTION_HOVER_MOVE:
                    if (!v.isSelected()) {
                        v.setSelected(true);
                    }
                    break;
            }
            return false;
        }
    };
}
