/*
 * Hosts the payment web page. onCreate reads the order string and the caller's pid from the
 * launching Intent and finishes at once if the order is empty. Otherwise it registers a
 * connectivity receiver, builds a full-screen FrameLayout and creates a PresenterOfPay, which
 * starts loading the page. The receiver reports lost connectivity to the presenter's view.
 * onDestroy tears down the WebView and the receiver, and exits the process when its pid differs
 * from the one the caller sent.
 */
package com.selnolix.tvpay.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnolix.tvpay.utils.LogUtil;

public class PayActivity extends Activity {
    public static final String ACTION = "com.selnolix.tvpay.pay.PayActivity";

    /**
     * Intent extra carrying the order string. Without it, the activity finishes immediately.
     */
    public static final String ACTIVITY_OF_PAY_DATA = "com.selnolix.tvpay.OrderInfo";//网页参数
    /**
     * Result extra keys, filled in by PresenterOfPay.close before the activity finishes.
     */
    public static final String ACTIVITY_RESULT_CODE = "ret_code";//返回结果码
    public static final String ACTIVITY_RET_MSG = "ret_msg";//返回说明信息

    private PresenterOfPay mPresenterOfPay;
    public String mOrderInfo;//支付参数

    /**
     * 进程号
     */
    private int cPid;

    /**
     * 网络广播
     */
    private NetWorkChangeBroadcastReceiver mNetWorkChangeBroadcastReceiver;

    /**
     * 网络状态监测广播接收类
     */
    public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);//获取系统的连接服务
            NetworkInfo[] networkInfo = null;
            // Starts as invalid and is cleared only when some network reports CONNECTED. A null
            // ConnectivityManager therefore counts as no network.
            boolean bIsNetworkInvalid = true;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getAllNetworkInfo();
            }

            // Repeats the manager null test because networkInfo is only assigned when the manager
            // exists, so this also keeps the loop off a null array.
            if (connectivityManager != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    //判断当前网络状态是否为连接状态
                    if (NetworkInfo.State.CONNECTED == networkInfo[i].getState()) {
                        bIsNetworkInvalid = false;
                        LogUtil.d("------------> Network is ok");
                        break;
                    }
                }
            }
            //真正的网络无效
            if (bIsNetworkInvalid == true) {
                LogUtil.d("------------> Network is validate");
                //通知界面网络错误
                if (mPresenterOfPay != null) {
                    // Passes -8 to the view, and only once a presenter exists.
                    mPresenterOfPay.mView.onNetworkError(-8);
                }
            }
        }
    }


    /**
     * 注册网络状态监听广播
     */
    private void registerNetWorkChangeReceiver() {
        mNetWorkChangeBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // This is the string value of ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        //登记注册
        registerReceiver(mNetWorkChangeBroadcastReceiver, filter);
    }

    /**
     * 注销网络状态监听广播
     */
    private void unRegisterNetWorkChangeReceiver() {
        // Null when onCreate finished early, in which case nothing was registered and nothing is
        // unregistered.
        if (mNetWorkChangeBroadcastReceiver != null) {
            unregisterReceiver(mNetWorkChangeBroadcastReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("======== onCreate ============");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 获取支付语句
        cPid = intent.getIntExtra("pid", -1);
        mOrderInfo = intent.getStringExtra(ACTIVITY_OF_PAY_DATA);
        // Returns before registering the receiver or building the view, so onDestroy later sees a
        // null presenter and a null receiver.
        if (TextUtils.isEmpty(mOrderInfo)) {
            LogUtil.i("没有参数，不会拉起activity");
            finish();
            return;
        }

        // 注册网络监听广播
        registerNetWorkChangeReceiver();

        // The layout must exist before PresenterOfPay is built, because its constructor hands
        // mFrameLayout to ViewOfPay.
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        // Layout params exist only after setContentView attaches the view, so this step must
        // follow that call.
        ViewGroup.LayoutParams lp = mFrameLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mFrameLayout.setLayoutParams(lp);


        mPresenterOfPay = new PresenterOfPay(this, mOrderInfo);
        mPresenterOfPay.toPay();
    }

    public FrameLayout mFrameLayout;//容纳网页的一级容器

    @Override
    protected void onDestroy() {
        LogUtil.d("pay activity onDestroy!");
        super.onDestroy();
        //-----强制销毁
        if (mPresenterOfPay != null) {
            // Skipped after an early finish, because no presenter or WebView was ever built.
            mPresenterOfPay.mView.mWebView.removeAllViews();
            mPresenterOfPay.mView.mWebView.destroy();
        }
        mFrameLayout = null;
        // Swaps in an empty view so the window no longer holds the FrameLayout or the WebView.
        setContentView(new View(this));

        unRegisterNetWorkChangeReceiver();

        // 若是新进程，则杀死此进程
        int aPid = android.os.Process.myPid();
        LogUtil.i("aPid:" + aPid + "  cPid:" + cPid);
        // A caller in another process, or one that sent no pid (giving -1), makes this process
        // exit once the activity is destroyed.
        if (cPid != aPid) {
            System.exit(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        LogUtil.d("onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtil.d("onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        LogUtil.d("onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.d("onStop");
        super.onStop();
    }
}
