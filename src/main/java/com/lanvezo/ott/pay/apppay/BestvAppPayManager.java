/*
 * Wraps the payment flow in one process-wide instance whose constructor loads pay configuration
 * through AppPay.setupSDK. payTask checks authentication, stores the order fields and listener,
 * then starts an AppPayTask with this manager as its loader. The task reports back through
 * onLoadStart and onLoadCompleted, which forward to the listener and, on success, open
 * AppPayActivity with the stored order fields and the returned URL. Each payTask call replaces the
 * fields and listener that the next completion reads.
 */
package com.lanvezo.ott.pay.apppay;

import android.content.Context;
import android.content.Intent;

import com.lanvezo.ott.pay.apppay.core.AppPay;
import com.lanvezo.ott.pay.apppay.core.AppPayActivity;
import com.lanvezo.ott.pay.apppay.core.AppPayTask;
import com.lanvezo.ott.pay.apppay.core.PayTask;

public class BestvAppPayManager implements AppPayTask.PayTaskLoader {
    /**
     * Created once and then reused; later getInstance calls ignore their context argument.
     */
    private static BestvAppPayManager INSTANCE;
    private BestvAppPayListener
            mBestvAppPayListener;

    private Context mContext;
    private String mTradeNo;
    private String mAmount;
    private String mItem;
    private String mDescription;
    private PayTask mPayTask;

    public interface BestvAppPayListener {
        void onAppPayStart();

        void onAppPayReady();

        void onAppPayError(String msg);
    }

    private BestvAppPayManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();

        initAppPay();
    }

    public static BestvAppPayManager getInstance(Context context) {
        // The outer test skips locking once the instance exists; the inner test stops two threads
        // that both saw null from each building an instance.
        if (INSTANCE == null) {
            synchronized (BestvAppPayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BestvAppPayManager(context);
                }
            }
        }
        return INSTANCE;
    }

    private void initAppPay() {
        AppPay.setupSDK(mContext);
    }

    public static boolean isAuthoDone(Context context) {
        return AppPay.isAuthDone(context.getApplicationContext());
    }

    public PayTask getPayTask() {
        return mPayTask;
    }

    @Override
    public void onLoadCompleted(String result, String url) {
        // The comparison ignores case, so "success" also passes; any other result, null included,
        // goes to the error branch, which passes url to the listener as its message.
        if ("SUCCESS".equalsIgnoreCase(result)) {
            if (null != mBestvAppPayListener)
                mBestvAppPayListener.onAppPayReady();


            Intent intent = new Intent(mContext, AppPayActivity.class);
            // This flag is needed because mContext is the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AppPay.BIZ_TRADE_NO, mTradeNo);
            intent.putExtra(AppPay.CONSUME_FEE, mAmount);
            intent.putExtra(AppPay.ITEM_NAME, mItem);
            intent.putExtra(AppPay.DESCRIPTION, mDescription);
            intent.putExtra(AppPay.PAY_URL, url);
            mContext.startActivity(intent);
        } else {
            if (null != mBestvAppPayListener)
                mBestvAppPayListener.onAppPayError(url);
        }
    }

    @Override
    public void onLoadStart() {
        if (null != mBestvAppPayListener)
            mBestvAppPayListener.onAppPayStart();
    }


    public PayTask payTask(String tradeNo, String amount, String item, String description,
                               BestvAppPayListener iAppPayListener) throws Exception {
        // The check runs before any field is written, so a refused call leaves the previous order
        // fields and listener in place.
        if (!AppPay.isAuthDone(mContext))
            throw new Exception("Not init before pay!");

        mBestvAppPayListener = iAppPayListener;
        mTradeNo = tradeNo;
        mAmount = amount;
        mItem = item;
        mDescription = description;
       AppPayTask appPayTask =  new AppPayTask(mContext, tradeNo, amount, item, description, this);
        appPayTask.start();
        // The task is stored only after start() returns, so until then getPayTask still returns
        // the previous task, or null.
        mPayTask = appPayTask;
        return appPayTask;
    }


}
