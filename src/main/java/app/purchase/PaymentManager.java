/*
 * One shared instance sends device-order and payment requests and keeps the server's purchase
 * answers in memory. Each vendor pay-info method picks a request class and a response type and
 * passes the caller's callback straight to RequestTask.execute. Each loop method starts a
 * LoopRequest whose callback returns false to poll again and true to stop. On a final paid answer,
 * the loop refreshes the VIP state: checkVip for signed-in users, otherwise
 * queryUnbindDeviceOrders, which recomputes the device deadline into SimpleCache. Purchased
 * programs, templates and videos are held in sets and a map that are changed under the instance
 * lock and filled only from successful replies.
 */
package app.purchase;

import android.content.Context;

import app.api.deviceorder.AddDeviceOrderFailLogRequest;
import app.api.deviceorder.AppPayStatusRequest;
import app.api.deviceorder.CreateOrderWithDeviceRequest;
import app.api.deviceorder.QueryDeviceOrderRequest;
import app.api.deviceorder.UnbindDeviceOrdersRequest;
import app.api.tv.order.TclTvPaymentInfo2Request;
import app.api.pay.BindUserWithDeviceRequest;
import app.api.pay.FinishPayVerifyWithDeviceRequest;
import app.api.pay.ListPayVideosRequest;
import app.api.pay.alipay.AlipayTvPaymentInfoRequest;
import app.api.pay.alipay.AlipayTvPaymentInfoSubRequest;
import app.api.pay.alipay.AlipayWebQrPaymentInfoRequest;
import app.api.pay.yueme.YuemePaymentInfoRequest;
import app.api.response.AliQrPaymentResponse;
import app.api.response.BaseResponse;
import app.api.response.CommodityOrderResponse;
import app.api.response.DeviceOrderResponse;
import app.api.response.ExtraOrderResponse;
import app.api.response.HisensePayInfoResponse;
import app.api.response.OrderListResponse;
import app.api.response.OrderPayResponse;
import app.api.response.PayInfoResponse;
import app.api.response.PayOrderResponse;
import app.api.response.PayParamsResponse;
import app.api.response.PayVideoListResponse;
import app.api.response.PaymentOrderResponse;
import app.api.response.PurchaseStatusResponse;
import app.api.response.PurchaseStatusResponse2;
import app.api.response.SignedOrderResponse;
import app.api.response.VideoRecord;
import app.api.tv.pay.WeChatTvQrPaymentInfoRequest;
import app.api.tv.wangsu.WangSuTvPaymentInfoRequest;
import app.cache.SimpleCache;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.config.UserManager;
import app.model.PayOrder2;
import app.model.ProductItem;
import app.net.api.shop.purchase.CheckProgramPurchaseRequest;
import app.net.api.shop.purchase.CheckTrainingPlanPurchaseRequest;
import app.pay.bes.BesTvPaymentInfoRequest;
import app.pay.coocaa.CoocaaTvPaymentInfoRequest;
import app.pay.dalsaria.DalsaRia2TvPaymentInfoRequest;
import app.pay.dalsaria.DalsaRiaTvPaymentInfoRequest;
import app.pay.domy.DomyPaymentInfoRequest;
import app.pay.fun.FunTvPaymentInfoRequest;
import app.pay.hisense.HisenseTvPaymentInfoRequest;
import app.pay.huan.HuanTvPaymentInfoRequest;
import app.pay.jianguo.JianGuoTvPaymentInfoRequest;
import app.pay.lenovo.LenovoTvPaymentInfoRequest;
import app.pay.letv.LeTvPaymentInfoRequest;
import app.pay.selnolix.SelnolixTvPaymentInfoRequest;
import app.pay.shafa.ShafaPaymentInfoRequest;
import c.d.a.j.request.LoopRequest;

import com.talrizo.core.app.EventBus;
import com.talrizo.core.data.FromSource;
import com.talrizo.core.util.CryptoUtils;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Device orders, vendor payment info and purchase state. Nothing here marks anything paid: every
 * purchase, VIP deadline and order state is taken from the server's answers.
 */
public class PaymentManager {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same sets and map.
     */
    private static final PaymentManager instance = new PaymentManager();

    public static PaymentManager getInstance() {
        return instance;
    }

    /**
     * Program ids that the last successful check reported as purchased; checkProgramPurchase adds
     * or removes one id per reply.
     */
    private final Set<Integer> purchasedProgramIds = new HashSet<Integer>();
    /**
     * Plan template ids reported as purchased, kept in step with checkTpPurchase replies in the
     * same way.
     */
    private final Set<Integer> purchasedTpIds = new HashSet<Integer>();
    /**
     * Paid videos keyed by video id, replaced in full by each successful queryPayVideos reply.
     */
    private final Map<Long, VideoRecord> purchasedVideos = new HashMap<Long, VideoRecord>();
    /**
     * Newest paid order among the orders the server lists as paid on this device and not yet bound
     * to a user; null when there is none.
     */
    private PayOrder2 deviceOrder;

    /**
     * Clears the purchase state kept in memory.
     */
    public synchronized void removeDeadListeners() {
        // All four are reset under the lock, so every later purchase check answers false until the
        // server is asked again.
        purchasedProgramIds.clear();
        purchasedTpIds.clear();
        purchasedVideos.clear();
        deviceOrder = null;
    }

    /**
     * Deadline after buying the product: its member time is added to the later of start and now.
     * addMemberTimeMonth4Cal, when set, is the month count to calculate with.
     */
    public static long calcDeadlineFromOrder(long start, ProductItem product) {
        // The Cal month count wins when it is present; e.g. Cal 13 with a plain month count of 12
        // adds 13 months.
        Integer months = product.getAddMemberTimeMonth4Cal();
        // Taking the later of start and now restarts an expired deadline from now and extends a
        // live one; e.g. a start ten days ahead plus one month ends one month and ten days from
        // now.
        return addMemberTime(Math.max(start, System.currentTimeMillis()), months != null ? months : product.getAddMemberTimeMonth(), product.getAddMemberTimeDay());
    }

    /**
     * Months are added before days, and a null part is skipped. Calendar clamps the day of the
     * month, so a 31st plus one month lands on the last day of a shorter month.
     */
    private static long addMemberTime(long start, Integer months, Integer days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        if (months != null) c.add(Calendar.MONTH, months);
        if (days != null) c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    private static boolean isPaid(PayOrder2 order) {
        // Any status at or above STATUS_PAID counts as paid, including every higher status.
        return order != null && order.getStatus() >= PayOrder2.STATUS_PAID;
    }

    public void requestOrderWithDeviceTV(Context context, FromSource fromInfo, Integer productId, Integer payWay, RequestTask.ResultCallback<DeviceOrderResponse> callback) {
        // Passes the callback through untouched; the new order comes back only in
        // DeviceOrderResponse.
        RequestTask.execute(new CreateOrderWithDeviceRequest(context, fromInfo, productId, payWay), DeviceOrderResponse.class, callback);
    }

    /**
     * Reports a failed or abandoned device-order payment.
     */
    public void createDeviceOrder(Context context, long orderId, int payWay, String errorCode, String errorMessage, int failType, String description) {
        // Sent with a null callback, so nothing here sees whether the report arrived.
        RequestTask.enqueue(new AddDeviceOrderFailLogRequest(context, orderId, payWay, errorCode, errorMessage, failType, description), null);
    }

    /**
     * Polls the device order until the server reports it paid; the callback then runs once and
     * the VIP state is fetched again.
     */
    public LoopRequest tvQrLoopQueryDeviceOrderStatus(final Context context, long deviceOrderId, final RequestTask.ResultCallback<DeviceOrderResponse> callback) {
        // Every poll sends the same query for this one order id, and getDeviceOrder supplies the
        // order whose status is tested.
        return LoopRequest.start(new QueryDeviceOrderRequest(context, deviceOrderId), DeviceOrderResponse.class, new LoopRequest.LoopCallback<DeviceOrderResponse>() {
            @Override
            public boolean onLoopRequestFinish(BaseRequest request, HttpResponse2 response, DeviceOrderResponse result) {
                // Returning false keeps the loop polling; a failed reply and an unpaid order both
                // count as not done yet.
                if (!BaseResponse.isSuccess(result) || !isPaid(result.getDeviceOrder())) {
                    return false;
                }
                // The refresh starts before the caller's callback runs, and the callback gets the
                // reply that showed the order paid.
                refreshVipState(context);
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
                // Returning true stops the loop, so the callback runs at most once per loop.
                return true;
            }
        });
    }

    /**
     * Polls the Fun TV pay status until its encrypted "status" is final ("success" or "failed").
     */
    public LoopRequest tvQrLoopQueryFunDeviceOrderStatus(final Context context, String packageName, String sign, final String secret, final RequestTask.ResultCallback<BaseResponse> callback) {
        return LoopRequest.start(new AppPayStatusRequest(context, packageName, sign), BaseResponse.class, new LoopRequest.LoopCallback<BaseResponse>() {
            @Override
            public boolean onLoopRequestFinish(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                String status = null;
                try {
                    // The reply's data field is hex text of AES-encrypted JSON. It is turned into
                    // bytes, decrypted with secret, and read for status.
                    String data = new JSONObject(response.getText()).optString("data", null);
                    status = new JSONObject(new String(CryptoUtils.decryptAES(CryptoUtils.hexToBytes(data), secret))).optString("status", null);
                } catch (Exception e) {
                }
                // A parse or decrypt failure leaves status null. Like any value other than the two
                // final ones, null keeps the loop polling.
                if (!"success".equals(status) && !"failed".equals(status)) {
                    return false;
                }
                // Only success refreshes the VIP state. A "failed" status still ends the loop and
                // reaches the callback, which gets the undecrypted BaseResponse and must read the
                // outcome itself.
                if ("success".equals(status)) {
                    refreshVipState(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
                return true;
            }
        });
    }

    /**
     * Sends the vendor's payment result until the server accepts it, then fetches the VIP state.
     */
    public LoopRequest loopRequestFinishPayVerifyWithDevice(final Context context, long deviceOrderId, BigDecimal payMoney, String transactionAccount, String transactionNo, final RequestTask.ResultCallback<BaseResponse> callback) {
        return LoopRequest.start(new FinishPayVerifyWithDeviceRequest(context, deviceOrderId, payMoney, transactionAccount, transactionNo), BaseResponse.class, new LoopRequest.LoopCallback<BaseResponse>() {
            @Override
            public boolean onLoopRequestFinish(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                // The same verification request is sent again until BaseResponse.isSuccess holds,
                // so the caller's callback only ever sees an accepted verification.
                if (!BaseResponse.isSuccess(result)) {
                    return false;
                }
                refreshVipState(context);
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
                return true;
            }
        });
    }

    /**
     * Signed-in users ask for their pay-member record; guests for the orders paid on this device.
     */
    private void refreshVipState(Context context) {
        if (UserManager.getInstance().isLoggedIn()) {
            // No callback is passed, so nothing here waits for the user's VIP reply.
            UserManager.getInstance().checkVip(context, null);
        } else {
            queryUnbindDeviceOrders(context, new RequestTask.ResultCallback<OrderListResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, OrderListResponse result) {
                    // Posted on both success and failure, because queryUnbindDeviceOrders calls
                    // back either way; on failure the saved deadline stays as it was.
                    EventBus.getInstance().post("NOTIFICATION_USER_VIP_UPDATE", null);
                }
            });
        }
    }

    /**
     * Lists the orders paid on this device and not bound to a user. Their member times, applied in
     * pay order, give the device's VIP deadline, saved as KEYSC_L_PAYMEMBER_DEADLINE.
     */
    public void queryUnbindDeviceOrders(Context context, final RequestTask.ResultCallback<OrderListResponse> callback) {
        RequestTask.execute(new UnbindDeviceOrdersRequest(context), OrderListResponse.class, new RequestTask.ResultCallback<OrderListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, OrderListResponse result) {
                // A failed reply leaves deviceOrder and the saved deadline untouched, but it still
                // reaches the callback.
                if (BaseResponse.isSuccess(result)) {
                    List<PayOrder2> paid = new ArrayList<PayOrder2>();
                    if (result.getOrders() != null) {
                        for (PayOrder2 order : result.getOrders()) {
                            // Unpaid orders are dropped before sorting, so they add no member time
                            // and never become deviceOrder.
                            if (isPaid(order)) paid.add(order);
                        }
                    }
                    // Sorts the orders oldest first by payTime. Collections.sort is stable, so
                    // orders with equal times keep the server's order.
                    Collections.sort(paid, new Comparator<PayOrder2>() {
                        @Override
                        public int compare(PayOrder2 a, PayOrder2 b) {
                            return Long.compare(payTime(a), payTime(b));
                        }
                    });
                    // With no paid order the deadline stays 0, so the cache then holds 0 rather
                    // than its previous value.
                    long deadline = 0;
                    for (PayOrder2 order : paid) {
                        // Each paid order extends the deadline from the later of the running
                        // deadline and its own pay time. E.g. two one-month orders paid on day 0
                        // and day 10 end two months after day 0, because the second starts at the
                        // first one's end, not at day 10. An order paid after the running deadline
                        // starts from its own pay time.
                        deadline = addMemberTime(Math.max(deadline, payTime(order)), order.getAddMemberTimeMonth(), order.getAddMemberTimeDay());
                    }
                    // The write takes the instance lock that removeDeadListeners also holds; after
                    // sorting, the last element has the latest payTime.
                    synchronized (PaymentManager.this) {
                        deviceOrder = paid.isEmpty() ? null : paid.get(paid.size() - 1);
                    }
                    // The saved value is in epoch milliseconds, as addMemberTime builds it from
                    // Calendar times.
                    SimpleCache.getInstance().putLong("KEYSC_L_PAYMEMBER_DEADLINE", deadline).save();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    private static long payTime(PayOrder2 order) {
        // Falls back from the update time to the create time and then to 0, so an order with
        // neither time sorts first and its member time counts from max(deadline, 0).
        return order.getUpdateTime() != null ? order.getUpdateTime().getTime() : order.getCreateTime() != null ? order.getCreateTime().getTime() : 0;
    }

    public PayOrder2 getDeviceOrder() {
        // Null before queryUnbindDeviceOrders has succeeded, when it finds no paid order, and
        // after removeDeadListeners.
        return deviceOrder;
    }

    /**
     * Binds this device's orders to the signed-in user; on success the user's paid videos are
     * loaded.
     */
    public void requestBindUserAndDevice(final Context context, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new BindUserWithDeviceRequest(context), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                // Paid videos are reloaded only after a successful bind. The caller's callback
                // still runs on failure and does not wait for the reload.
                if (BaseResponse.isSuccess(result)) {
                    queryPayVideos(context, null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public void queryPayVideos(Context context, final RequestTask.ResultCallback<PayVideoListResponse> callback) {
        RequestTask.execute(new ListPayVideosRequest(context), PayVideoListResponse.class, new RequestTask.ResultCallback<PayVideoListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PayVideoListResponse result) {
                if (BaseResponse.isSuccess(result)) {
                    synchronized (PaymentManager.this) {
                        // The map is cleared and refilled under one lock, so the synchronized
                        // readers never see it half replaced; a success with no list empties it.
                        purchasedVideos.clear();
                        if (result.getPayVideos() != null) {
                            for (VideoRecord v : result.getPayVideos()) {
                                // If a video id repeats, the last record in the list is kept.
                                purchasedVideos.put(v.getVideoId(), v);
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public synchronized boolean isVideoPurchased(long videoId) {
        // Answers from memory only, so false can mean either not bought or not loaded yet.
        return purchasedVideos.containsKey(videoId);
    }

    public synchronized VideoRecord getPayVideo(long videoId) {
        return purchasedVideos.get(videoId);
    }

    public synchronized void removePurchasedVideo(long videoId) {
        purchasedVideos.remove(videoId);
    }

    /**
     * Empties only the video map; the program and template answers are kept, unlike in
     * removeDeadListeners.
     */
    public synchronized void clearPurchasedVideos() {
        purchasedVideos.clear();
    }

    public synchronized boolean isProgramPurchased(int programId) {
        // Reflects only the last successful checkProgramPurchase for each id; an id that was never
        // checked reads as not purchased.
        return purchasedProgramIds.contains(programId);
    }

    public void checkProgramPurchase(Context context, final int programId, final RequestTask.ResultCallback<PurchaseStatusResponse> callback) {
        RequestTask.execute(new CheckProgramPurchaseRequest(context, programId), PurchaseStatusResponse.class, new RequestTask.ResultCallback<PurchaseStatusResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PurchaseStatusResponse result) {
                // Only a successful reply changes the set, so a network failure keeps the previous
                // answer for this program.
                if (BaseResponse.isSuccess(result)) {
                    synchronized (PaymentManager.this) {
                        // The id is added or removed on each reply, so a revoked purchase is
                        // forgotten as well.
                        if (PurchaseStatusResponse.isPurchased(result)) purchasedProgramIds.add(programId);
                        else purchasedProgramIds.remove(programId);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public synchronized boolean isTpPurchased(int templateId) {
        // Same memory-only rule as isProgramPurchased, fed by checkTpPurchase.
        return purchasedTpIds.contains(templateId);
    }

    public void checkTpPurchase(Context context, final int templateId, final RequestTask.ResultCallback<PurchaseStatusResponse2> callback) {
        RequestTask.execute(new CheckTrainingPlanPurchaseRequest(context, templateId), PurchaseStatusResponse2.class, new RequestTask.ResultCallback<PurchaseStatusResponse2>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PurchaseStatusResponse2 result) {
                // Works like checkProgramPurchase for plan templates, using
                // PurchaseStatusResponse2's own isPurchased test.
                if (BaseResponse.isSuccess(result)) {
                    synchronized (PaymentManager.this) {
                        if (PurchaseStatusResponse2.isPurchased(result)) purchasedTpIds.add(templateId);
                        else purchasedTpIds.remove(templateId);
                    }
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public void requestAliWebQrPaymentInfo(Context context, long deviceOrderId, BigDecimal price, String subject, Integer widthPx, RequestTask.ResultCallback<AliQrPaymentResponse> callback) {
        // widthPx may be null and is passed to the request unchanged; the page to show comes back
        // as payUrl.
        RequestTask.execute(new AlipayWebQrPaymentInfoRequest(context, deviceOrderId, price, subject, widthPx), AliQrPaymentResponse.class, callback);
    }

    public void requestWeChatTvQrPaymentInfo(Context context, long orderId, BigDecimal price, String subject, RequestTask.ResultCallback<PayInfoResponse> callback) {
        RequestTask.execute(new WeChatTvQrPaymentInfoRequest(context, orderId, price, subject), PayInfoResponse.class, callback);
    }

    /**
     * sub asks for the auto-renewing (subscription) payment info.
     */
    public void requestAlipayTvPaymentInfo(Context context, boolean sub, long orderId, RequestTask.ResultCallback<PayOrderResponse> callback) {
        // Both branches pass null as the third argument and parse the reply as PayOrderResponse,
        // so callers get the same type either way.
        RequestTask.execute(sub ? new AlipayTvPaymentInfoSubRequest(context, orderId, null) : new AlipayTvPaymentInfoRequest(context, orderId, null), PayOrderResponse.class, callback);
    }

    public void requestFunTvPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<CommodityOrderResponse> callback) {
        RequestTask.execute(new FunTvPaymentInfoRequest(context, orderId), CommodityOrderResponse.class, callback);
    }

    /**
     * price is a String here and is passed to the request unchanged.
     */
    public void requestJianguoPaymentInfo(Context context, long orderId, String price, RequestTask.ResultCallback<PayOrderResponse> callback) {
        RequestTask.execute(new JianGuoTvPaymentInfoRequest(context, orderId, price), PayOrderResponse.class, callback);
    }

    public void requestDalsariaPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<OrderPayResponse> callback) {
        // Both this request and the next one parse their replies as OrderPayResponse, so one
        // caller type handles either.
        RequestTask.execute(new DalsaRiaTvPaymentInfoRequest(context, orderId), OrderPayResponse.class, callback);
    }

    public void requestDalsaria2PaymentInfo(Context context, long orderId, RequestTask.ResultCallback<OrderPayResponse> callback) {
        RequestTask.execute(new DalsaRia2TvPaymentInfoRequest(context, orderId), OrderPayResponse.class, callback);
    }

    public void requestBestvPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<ExtraOrderResponse> callback) {
        RequestTask.execute(new BesTvPaymentInfoRequest(context, orderId), ExtraOrderResponse.class, callback);
    }

    public void requestYuemePaymentInfo(Context context, long orderId, RequestTask.ResultCallback<PaymentOrderResponse> callback) {
        RequestTask.execute(new YuemePaymentInfoRequest(context, orderId), PaymentOrderResponse.class, callback);
    }

    public void requestHuanPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<PayOrderResponse> callback) {
        RequestTask.execute(new HuanTvPaymentInfoRequest(context, orderId), PayOrderResponse.class, callback);
    }

    public void requestHisensePaymentInfo(Context context, long orderId, String packageName, RequestTask.ResultCallback<HisensePayInfoResponse> callback) {
        // packageName is sent with the order id, and the reply's fields go back to the caller as
        // HisensePayInfoResponse.
        RequestTask.execute(new HisenseTvPaymentInfoRequest(context, orderId, packageName), HisensePayInfoResponse.class, callback);
    }

    public void requestShafaPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<PayOrderResponse> callback) {
        RequestTask.execute(new ShafaPaymentInfoRequest(context, orderId), PayOrderResponse.class, callback);
    }

    public void requestSelnolixPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<SignedOrderResponse> callback) {
        RequestTask.execute(new SelnolixTvPaymentInfoRequest(context, orderId), SignedOrderResponse.class, callback);
    }

    public void requestWspayTvPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<PayOrderResponse> callback) {
        RequestTask.execute(new WangSuTvPaymentInfoRequest(context, orderId), PayOrderResponse.class, callback);
    }

    /**
     * cashAmt is also passed through as text.
     */
    public void requestDomyPaymentInfo(Context context, long orderId, String cashAmt, RequestTask.ResultCallback<PayParamsResponse> callback) {
        RequestTask.execute(new DomyPaymentInfoRequest(context, orderId, cashAmt), PayParamsResponse.class, callback);
    }

    // The LeTV, Lenovo, TCL and Coocaa channels' pay info
    public void requestLetvPaymentInfo(Context context, long orderId, Long couponInstId, RequestTask.ResultCallback<ExtraOrderResponse> callback) {
        // couponInstId may be null and is passed to the request unchanged.
        RequestTask.execute(new LeTvPaymentInfoRequest(context, orderId, couponInstId), ExtraOrderResponse.class, callback);
    }

    public void requestLenovoPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<PayOrderResponse> callback) {
        RequestTask.execute(new LenovoTvPaymentInfoRequest(context, orderId), PayOrderResponse.class, callback);
    }

    public void requestTclPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<PayOrderResponse> callback) {
        RequestTask.execute(new TclTvPaymentInfo2Request(context, orderId), PayOrderResponse.class, callback);
    }

    public void requestCoocaaPaymentInfo(Context context, long orderId, RequestTask.ResultCallback<PayOrderResponse> callback) {
        RequestTask.execute(new CoocaaTvPaymentInfoRequest(context, orderId), PayOrderResponse.class, callback);
    }
}
