/*
 * Singleton front end of the payment SDK. init stores the app key and environment and makes sure
 * server config is cached, and the account and pay entry points throw until it has run. pay
 * validates the merchant order and shows a loading dialog. If no stored id or token exists, it
 * logs the user in first. payWithOrder then registers a pay-result bridge, and startCreateOrder
 * asks the server to create the order and opens PayMixActivity with the reply. The loading dialog
 * and the last pay callback are instance state shared by these steps, so a second pay started
 * before the first finishes replaces both.
 */
package com.pridelix.wspay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridelix.wspay.login.AccountLoginStrategy;
import com.pridelix.wspay.login.LoginStrategyFactory;
import com.pridelix.wspay.model.util.DeviceIdHelper;
import com.pridelix.wspay.model.util.Logger2;
import com.pridelix.wspay.model.account.AccountController;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderEntity;
import com.pridelix.wspay.model.pay.PayCallback;
import com.pridelix.wspay.model.pay.PayController;
import com.pridelix.wspay.model.vms.ApiConfig;
import com.pridelix.wspay.model.vms.ConfigInfoResEntity;
import com.pridelix.wspay.model.vms.ConfigListener;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.account.AccountManagerActivity;
import com.pridelix.wspay.ui.pay.PayMixActivity;
import com.pridelix.wspay.ui.view.LoadingDialog;

public class WsPaySdk {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    private static volatile WsPaySdk instance=null;
    /**
     * Stays null until init runs; every guard that throws "must init pay sdk" tests this field.
     */
    private String appKey;
    /**
     * Created by showLoading in pay and closed by dismissLoading on each order-creation outcome
     * and on a login failure inside pay.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by payWithOrder just before startCreateOrder reads it, so order-creation failures reach
     * the callback of the most recent pay call.
     */
    private WsPayOrderCallback payOrderCallback;
    /**
     * Also drives pay: 0 requires a debug callback URL and creates the order in debug mode, while
     * 1 blanks that URL.
     */
    int environment=1;//0开发环境，1生产环境

    private WsPaySdk() {}

    public String getUid(Context context)
    {
        if (appKey==null)
            throw new WsParamsException("must init pay sdk");
        return AccountController.getWsId(context);
    }

    public String getTokenId(Context context)
    {
        if (appKey==null)
            throw new WsParamsException("must init pay sdk");
        return AccountController.getLoginToken(context);
    }

    public void go2AcountManager(Context context)
    {
        if (appKey==null)
            throw new WsParamsException("must init pay sdk");
        Intent intent=new Intent(context, AccountManagerActivity.class);
        context.startActivity(intent);
    }


    public void login(Context context,WsAccountInfoCallback wsAccountInfoCallBack)
    {
        login(context,0,wsAccountInfoCallBack);
    }


    public void login(Context context,int type,WsAccountInfoCallback wsAccountInfoCallBack)
    {
        if (appKey==null)
            throw new WsParamsException("must init pay sdk");
        if (wsAccountInfoCallBack==null)
            throw new WsParamsException("wsAccountInfoCallBack can not be null");
        AccountLoginStrategy accountLoginStrategy;
        // Only types 0, 1 and 2 are accepted, each passed to LoginStrategyFactory as is; any other
        // value throws before a login starts.
        switch (type)
        {
            case 0:
                accountLoginStrategy= LoginStrategyFactory.create(0);
                break;
            case 1:
                accountLoginStrategy=LoginStrategyFactory.create(1);
                break;
            case 2:
                accountLoginStrategy=LoginStrategyFactory.create(2);
                break;
            default:
                throw new WsParamsException("can not support type = "+type);
        }
        // The outcome is reported only through wsAccountInfoCallBack; nothing is returned here.
        accountLoginStrategy.login(context,wsAccountInfoCallBack);
    }

    public void logout(Context context) {

        // isLogin enforces init, so logout throws if the SDK was never initialised; with an empty
        // token no logout request is sent.
        if (isLogin(context)){
            AccountController.logout(context,AccountController.getWsId(context),AccountController.getLoginToken(context),null);
        }
    }

    public boolean isLogin(Context context)
    {
        if (appKey==null)
            throw new WsParamsException("must init pay sdk");
        // Only the stored token counts, so a stored id with an empty token reads as logged out.
        return !TextUtils.isEmpty(AccountController.getLoginToken(context));
    }
    public void init(Context context,int envCode,String appKey)
    {
        if (context==null)
            throw new WsParamsException("context can be not null");
        if (appKey==null)
            throw  new WsParamsException("app key can be not null");

        // The boolean result decides below whether a config request is sent right away; if
        // onRefresh is called, a config request goes out whose reply is not used here.
        boolean result=ApiConfig.checkCachedConfig(context, new ConfigListener() {
            @Override
            public void onRefresh() {
                //刷新配置信息
                ApiConfig.requestConfig(context, new ResponseCallback<ConfigInfoResEntity>() {
                    @Override
                    public void onSuccess(ConfigInfoResEntity response) {

                    }

                    @Override
                    public void onError(int errorcode, Exception e) {

                    }
                });
            }

            @Override
            public void onSkip() {

            }
        });
        Logger2.log("WsPaySdk", "result = " + result);



        // Assigned only after both null checks pass, so a failed init leaves the SDK
        // uninitialised; envCode is not range-checked, and pay treats only 0 and 1 specially.
        this.environment=envCode;
        this.appKey=appKey;

        // A false result from the cache check means a config request is sent immediately.
        if (!result)
        {
            ApiConfig.requestConfig(context, new ResponseCallback<ConfigInfoResEntity>() {

                @Override
                public void onSuccess(ConfigInfoResEntity response) {

                }

                @Override
                public void onError(int errorcode, Exception e) {

                }
            });
        }
    }

    public void init(Context context,String appKey)
    {
        // Defaults to environment 1.
        init(context,1,appKey);
    }

    /*
        返回全局单例对象
         */
    public static WsPaySdk getInstance() {
        // The unsynchronized test skips locking once the instance exists; the second test inside
        // the lock stops two threads that both saw null from building two instances.
        if(instance == null){
            synchronized (WsPaySdk.class) {
                if(instance == null){
                    instance = new WsPaySdk();
                }
            }
        }
        return instance;
    }

    private  void payWithOrder(final Context context, OrderEntity orderEntity, final WsPayOrderCallback wsPayOrderCallBack)
    {
        // Registered before the order is created so that pay results reported through
        // PayController reach this pay call's callback; a pay-changed event is reported as failure
        // code 100 with the message appended.
        PayController.registerPayCallback(new PayCallback() {
            @Override
            public boolean onPayFailed(int code, String msg) {
                wsPayOrderCallBack.onFail(code,msg);
                return true;
            }

            @Override
            public boolean onPaid(String msg) {
                wsPayOrderCallBack.onSuccess(msg);
                return true;
            }

            @Override
            public boolean onPayChanged(String msg) {
                wsPayOrderCallBack.onFail(100,"cancel pay order = "+msg);
                return true;
            }
        });


        // Numbers become strings by concatenation: price 12.5 gives "12.5" and proNum 3 gives "3".
        // The app key comes from the order entity, which pay filled from init's key.
        OrderCreateReqEntity orderCreateReqEntity=new OrderCreateReqEntity();
        orderCreateReqEntity.setPrice(orderEntity.getPrice()+"");
        orderCreateReqEntity.setProName(orderEntity.getProName());
        orderCreateReqEntity.setProNum(orderEntity.getProNum()+"");
        orderCreateReqEntity.setSellerOrderCode(orderEntity.getSellerOrderCode());
        orderCreateReqEntity.setAppKey(orderEntity.getKey());
        orderCreateReqEntity.setNote(orderEntity.getNote());
        orderCreateReqEntity.setDebugCallback(orderEntity.getDebugCallback());
        orderCreateReqEntity.setIsDebug(orderEntity.getIsDebug());
        boolean b;
        String pakageName = orderEntity.getPakageName();
        // Order creation runs in debug mode only in environment 0; any other value, not just 1,
        // creates a production order.
        if (environment==0)
        {
            b=true;
        }else
        {
            b=false;
        }
        // Must be set before startCreateOrder, which copies this field into its failure handler.
        payOrderCallback=wsPayOrderCallBack;
        startCreateOrder(context, orderCreateReqEntity, b,pakageName);



    }

    public void pay(final Context context,final WsPayOrder wsPayOrder,final WsPayOrderCallback wsPayOrderCallBack)
    {
        // Environment 0 insists on a debug callback URL. Environment 1 blanks it in the caller's
        // own WsPayOrder so the order gets isDebug 0. Any other value keeps whatever the caller
        // set.
        if (environment==0)
        {
            if (TextUtils.isEmpty(wsPayOrder.getDebugCallback()))
            {
                throw new IllegalArgumentException("debugCallback mode, debugCallback url can not be null");
            }
        }else if (environment==1)
        {
            wsPayOrder.setDebugCallback("");
        }


        if (wsPayOrderCallBack==null)
        {
            throw new IllegalArgumentException("wsPayOrderCallBack can not be null");
        }
        if (appKey==null)
            throw new WsParamsException("must init pay sdk");
        validateOrder(wsPayOrder);
        // Shown before any login, so each later outcome has to pass through dismissLoading to
        // close it.
        showLoading(context, "正在创建订单...");
        final OrderEntity orderEntity=new OrderEntity();
        orderEntity.setNote(wsPayOrder.getNote());
        orderEntity.setPrice(wsPayOrder.getPrice());
        orderEntity.setProNum(wsPayOrder.getProNum());
        orderEntity.setProName(wsPayOrder.getProName());
        orderEntity.setSellerOrderCode(wsPayOrder.getSellerOrderCode());
        // The key comes from init, not from the order object, and the uid is the device id rather
        // than the account id.
        orderEntity.setKey(appKey);
        orderEntity.setUid(DeviceIdHelper.getDeviceId());
        String pakageName = context.getPackageName();
        orderEntity.setPakageName(pakageName);
        orderEntity.setDebugCallback(wsPayOrder.getDebugCallback());
        //如果DebugCallback有内容设置为debug模式，否则为正式环境
        orderEntity.setIsDebug(TextUtils.isEmpty(wsPayOrder.getDebugCallback()) ? 0 : 1);

        String wsId= AccountController.getWsId(context);
        String loginToken= AccountController.getLoginToken(context);
        // Both a stored id and a token are needed; if either is empty, the user logs in with type
        // 0 first and the order continues only after that login succeeds.
        if (TextUtils.isEmpty(wsId)||TextUtils.isEmpty(loginToken))
        {
            login(context, new WsAccountInfoCallback() {
                @Override
                public void onSuccess(String wsAccountId, String loginToken) {
                    payWithOrder(context,orderEntity,wsPayOrderCallBack);
                }

                @Override
                public void onFail(int code, String msg) {
                    dismissLoading();
                    // For code -1 the toast is a generic busy text; otherwise it is the
                    // login-failed text, with a colon and msg added only when msg is non-empty.
                    // The callback gets the raw code and msg either way.
                    String errorTip = code == -1 ? "系统繁忙，请稍后重试" : "联合登录失败" + ((msg == null || msg.equals("")) ? "" : "："+msg);
                    Toast.makeText(context, errorTip, Toast.LENGTH_LONG).show();
                    wsPayOrderCallBack.onFail(code,msg);
                }
            });
        }else
        {

            payWithOrder(context,orderEntity,wsPayOrderCallBack);
        }

    }

    /**
     * Handles both the debug and production create-order calls; on success it hands the order to
     * PayMixActivity, and on failure it shows a toast and reports the failure to the pay callback.
     */
    final void startCreateOrder(final Context context, final OrderCreateReqEntity entity, final boolean isDebug,final String pkgName){

        // A null request only closes the dialog and returns.
        if (entity == null) {
            dismissLoading();
            return;
        }
        // Snapshot taken at call time, so a later pay that replaces payOrderCallback does not
        // redirect this order's failures; the retry below reads the field again.
        final WsPayOrderCallback callback = payOrderCallback;
        PayController.createOrder(context, isDebug,entity ,new ResponseCallback<OrderCreateResEntity>() {
            // Limits this handler to one re-login on error 4.
            private boolean retried = false;

            @Override
            public void onSuccess(OrderCreateResEntity response) {
                dismissLoading();
                if (response != null) {
                    Intent intent = new Intent(context, PayMixActivity.class);
                    // NEW_TASK lets the activity start from a non-Activity context such as the
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("OrderCreateResEntity", response);
                    intent.putExtra("entity" , entity);
                    intent.putExtra("thirdPackageName",pkgName);
                    //判断是否是debug 模式
                    intent.putExtra("isDebug",environment==0);
                    context.startActivity(intent);
                } else {
                    // A null response shows a toast and is reported to the pay callback.
                    Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_LONG).show();
                    if (callback != null)
                        callback.onFail(-1, "系统繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {
                dismissLoading();

                switch (errorCode){
                    // Error 4 leads to one re-login through strategy 0 and then re-creates the
                    // order. A login failure at that point is reported to the pay callback.
                    case 4:
                        if (!retried) {
                            retried = true;
                            LoginStrategyFactory.create(0).login(context, new WsAccountInfoCallback() {
                                @Override
                                public void onSuccess(String wsAccountId, String loginToken) {
                                    // The retry reuses the same request, mode and package name,
                                    // and reads payOrderCallback afresh.
                                    startCreateOrder(context,entity,isDebug,pkgName);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    if (callback != null)
                                        callback.onFail(code, msg);
                                }
                            });
                        }
                        break;
                    case -1:
                        Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_LONG).show();
                        if (callback != null)
                            callback.onFail(errorCode, "系统繁忙，请稍后重试");
                        break;
                    default:
                        // If the exception message is "timeout", the toast and callback text is
                        // the create-failed text followed by a full-width colon and "timeout". A
                        // null or empty message gives the bare text, and the original error code
                        // is passed on.
                        String errMsg = (e.getMessage() == null || e.getMessage().equals("")) ? "" : "：" + e.getMessage();
                        Toast.makeText(context, "创建订单失败" + errMsg, Toast.LENGTH_LONG).show();
                        if (callback != null)
                            callback.onFail(errorCode, "创建订单失败" + errMsg);
                        break;
                }

            }
        });
    }

    final void dismissLoading(){
        // Does nothing when no dialog has been shown yet or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void showLoading(Context context, String tip) {
        // Builds a new dialog on each call; the field keeps only the latest, so dismissLoading
        // closes only that one.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setInfo(tip);
        loadingDialog.show();
    }

    private void validateOrder(WsPayOrder entity) {
        if (entity == null) {
            throw new WsParamsException("Order is null");
        }
        if (entity.getSellerOrderCode() == null) {
            throw new WsParamsException("OrderNum is null");
        }
        // Allows up to 32 characters drawn from letters, digits, underscore, vertical bar and
        // hyphen. For example, "ord_77-a" passes, while "ord 7" (space), an empty code or a
        // 33-character code fails.
        if (entity.getSellerOrderCode().length() > 32 || !entity.getSellerOrderCode().matches("^[a-z0-9A-Z_|-]+$")) {
            throw new WsParamsException("OrderNum is illegal, regulation:^[a-z0-9A-Z_|-]+$ and less 32 characters");
        }
        // The name must be 1 to 30 characters; null or empty fails.
        if (TextUtils.isEmpty(entity.getProName()) || entity.getProName().length() > 30) {
            throw new WsParamsException("shopName is illegal, it is null or more than 30 characters");
        }
        // The lower bound is 0.009, so 0.01 passes and 0.008 fails; 99999 passes and 99999.01
        // fails.
        if (entity.getPrice() < 0.009 || entity.getPrice() > 99999) {
            throw new WsParamsException("Order money is illegal,regulation:  0.01 <= money <= 99999");
        }

        // Inclusive range: 1 and 9999 pass, while 0 and 10000 fail.
        if (entity.getProNum() < 1 || entity.getProNum() > 9999)
            throw new WsParamsException("order shopCount is not valid,regulation: 1 <= shopCount <= 9999");
    }

}
