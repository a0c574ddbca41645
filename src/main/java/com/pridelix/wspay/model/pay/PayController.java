/*
 * Sends payment requests to server endpoints and relays each outcome to a per-call
 * ResponseCallback and to the shared PayCallbackRegistry. The requests cover order creation,
 * payment-info queries, payment-type change, cancellation and a direct payment call. Every request
 * uses the same envelope: the request object serialized with Gson under clientInfo, plus wsId and
 * loginToken read from AccountController. Each response callback resends itself on error code 6,
 * reusing one counter across attempts, before it reports the failure. Registry dispatch differs
 * per call: queryPayInfo dispatches paid on a PAID status, createOrder only for fake or test
 * orders, and payByGd on every final outcome.
 */
package com.pridelix.wspay.model.pay;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.wspay.model.util.Logger2;
import com.pridelix.wspay.model.account.AccountController;
import com.pridelix.wspay.model.vms.ApiConfig;
import com.pridelix.wspay.model.volley.ActivityHelper;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * function: 支付
 */
public class PayController {

    // 日志输出时隐藏 loginToken
    private static String toLogString(Map<String, String> params) {
        // Works on a copy so that masking never alters the map being sent; for example, params
        // holding wsId=w and loginToken=t log with wsId=w and loginToken=***.
        Map<String, String> copy = new HashMap<>(params);
        if (copy.containsKey("loginToken")) {
            copy.put("loginToken", "***");
        }
        return copy.toString();
    }

    public static void queryPayInfo(final Context context,
                                    final OrderQueryReqEntity orderQueryReqEntity, final ResponseCallback<Map<String, String>> callback) {
        // clientInfo carries the whole query entity as JSON, and wsId and loginToken travel as
        // separate fields beside it.
        final String url = ApiConfig.getUrl(context, "/ams/is/pay/queryPayInfo");
        String wsId = AccountController.getWsId(context);
        String ticket = AccountController.getLoginToken(context);

        Map<String, String> param = new HashMap<>();
        Gson gson = new Gson();
        String paramString = gson.toJson(orderQueryReqEntity);
        param.put("clientInfo", paramString);
        param.put("wsId", wsId);
        param.put("loginToken", ticket);
        // The TypeToken keeps the generic Map type, which is handed to the request helper as the
        // expected response type.
        final Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        ActivityHelper.request(context, context, url, param, false, type,
                new ResponseCallback<Map<String, String>>() {

                    // The counter lives on this callback instance, and each resend passes this
                    // same instance, so it spans attempts. Starting at 2, two failures with code 6
                    // each trigger a resend, and the third failure reaches the caller: three
                    // attempts in all.
                    private int retryCount = 2;

                    @Override
                    public void onSuccess(Map<String, String> response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                        // The caller is notified first; only a PAID status also reaches the
                        // registry, keyed by the queried order code.
                        if ("PAID".equals(response.get("status"))) {
                            PayCallbackRegistry.dispatchPaid(orderQueryReqEntity.getOrderCode());
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger2.error("PayController", "code = " + errorCode + "," + e.toString() + ", url = " + url);
                        // Only error code 6 is retried; every other code goes straight to the
                        // caller.
                        if (errorCode == 6 && retryCount >= 1) {
                            // Reuses the same param map, so the resend carries exactly the first
                            // request's fields.
                            ActivityHelper.request(context, context, url, param, false, type, this);
                            retryCount--;
                            return;
                        }
                        if (callback != null) {
                            callback.onError(errorCode, e);
                        }
                    }

                });
    }

    public static void cancelOrder(final Context context, final String orderCode, final ResponseCallback<String> callback) {
        final String url = ApiConfig.getUrl(context, "/ams/is/pay/cancelOrder");
        String wsId = AccountController.getWsId(context);
        String ticket = AccountController.getLoginToken(context);
        // orderCode is first serialized alone, for example {"orderCode":"A1"}, and the same map is
        // then reused as the outer envelope.
        Map<String, String> param = new HashMap<String, String>();
        param.put("orderCode", orderCode);
        Gson gson = new Gson();
        String paramString = gson.toJson(param);

        // Clearing keeps orderCode from also appearing as a top-level field beside clientInfo.
        param.clear();
        param.put("clientInfo", paramString);
        param.put("wsId", wsId);
        param.put("loginToken", ticket);
        // The response is taken as a plain string; success and failure here reach only the caller,
        // not the registry.
        final Type type = new TypeToken<String>() {
        }.getType();
        ActivityHelper.request(context, context, url, param, false, type,
                new ResponseCallback<String>() {

                    private int retryCount = 2;

                    @Override
                    public void onSuccess(String result) {
                        Logger2.info("payCancel", url + "&" + toLogString(param)
                                + "-onSuccess-" + (result == null ? "null" : result));
                        if (callback != null) {
                            callback.onSuccess(result);
                        }

                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger2.error("payCancel", url + toLogString(param)
                                + "--onRequestFail--" + e.toString());
                        Logger2.info("PayController", "code = " + errorCode + "," + e.toString());
                        // Same retry rule as queryPayInfo: at most two resends on code 6, sharing
                        // this instance's counter.
                        if (errorCode == 6 && retryCount >= 1) {
                            ActivityHelper.request(context, context, url, param, false, type, this);
                            retryCount--;
                            return;
                        }
                        if (callback != null) {
                            callback.onError(errorCode, e);
                        }
                    }
                });
    }

    public static void changeOrderPayType(final Context context, final String appKey, final String orderCode,
                                          final String channelType, final ResponseCallback<OrderChangeResEntity> callback) {
        // Posts to the createPayInfo endpoint; the entity carries orderCode, channelType, appKey
        // and the third-party infos.
        final String url = ApiConfig.getUrl(context, "/ams/is/pay/createPayInfo");
        String wsId = AccountController.getWsId(context);
        String ticket = AccountController.getLoginToken(context);
        OrderChangeReqEntity entity = new OrderChangeReqEntity();
        entity.setOrderCode(orderCode);
        entity.setChannelType(channelType);
        entity.setAppKey(appKey);
        entity.setThirdPartyInfos(ApiConfig.getThirdPartyInfos(context));

        Map<String, String> param = new HashMap<String, String>();
        Gson gson = new Gson();
        String paramString = gson.toJson(entity);
        param.put("clientInfo", paramString);
        param.put("wsId", wsId);
        param.put("loginToken", ticket);

        // Logged through toLogString so the token is masked.
        Logger2.info("PayController", "-----params-----------" + toLogString(param));

        final Type type = new TypeToken<OrderChangeResEntity>() {
        }.getType();
        ActivityHelper.request(context, context, url, param, false, type,
                new ResponseCallback<OrderChangeResEntity>() {

                    private int retryCount = 2;

                    @Override
                    public void onSuccess(OrderChangeResEntity response) {
                        Logger2.info("PayController", url + "&" + toLogString(param)
                                + "-----onSuccess-----------" + response.toString());
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger2.error("PayController", url + toLogString(param)
                                + "-changeOrderPayType----onRequestFail-----------" + e.toString());
                        // Retries on code 6 with the same envelope; no registry dispatch follows
                        // on either path.
                        if (errorCode == 6 && retryCount >= 1) {
                            ActivityHelper.request(context, context, url, param, false, type, this);
                            retryCount--;
                            return;
                        }
                        if (callback != null) {
                            callback.onError(errorCode, e);
                        }
                    }

                });

    }

    /**
     * 订单创建
     */
    public static void createOrder(final Context context, final boolean isFake, final OrderCreateReqEntity orderRequest,
                                   final ResponseCallback<OrderCreateResEntity> callback) {
        final String url = ApiConfig.getUrl(context, "/ams/is/pay/createOrder");
        String wsId = AccountController.getWsId(context);
        String ticket = AccountController.getLoginToken(context);
        // Third-party infos are set on the caller's own request object, so the caller sees this
        // change.
        orderRequest.setThirdPartyInfos(ApiConfig.getThirdPartyInfos(context));
        String info = null;
        // Looks up a class by name and calls its method i with a null target. The class may be
        // absent, so each checked failure is only logged and info stays null.
        try {
            Class<?> clazz = Class.forName("com.pridelix.appspeed.core.AppSpeed");
            Method method = clazz.getDeclaredMethod("i");
            method.setAccessible(true);
            info = (String) method.invoke(null);
            Logger2.info("WsPaySdk", "info = " + info);
        } catch (ClassNotFoundException e) {
            Logger2.info("WsPaySdk", "ClassNotFoundException = " + e.getCause());
        } catch (NoSuchMethodException e) {
            Logger2.info("WsPaySdk", "NoSuchMethodException = " + e.getCause());
        } catch (IllegalAccessException e) {
            Logger2.info("WsPaySdk", "IllegalAccessException = " + e.getCause());
        } catch (InvocationTargetException e) {
            Logger2.info("WsPaySdk", "InvocationTargetException = " + e.getCause());
        }
        // Starts empty so that PROJECT is still sent when no info is available.
        HashMap<String, String> hashMap = new HashMap<>();
        // TextUtils.isEmpty covers null as well, so an absent class leaves the map empty.
        if (!TextUtils.isEmpty(info)) {
            Gson gson = new Gson();
            try {
                // Expects info to be a flat JSON object of strings; on JsonSyntaxException the
                // assignment is skipped and the map stays empty.
                hashMap = gson.fromJson(info, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                Logger2.error("WsPaySdk", "JsonSyntaxException = " + e.getCause());

            }

        }
        String project = ApiConfig.getProject(context);
        Logger2.info("WsPaySdk", "Project = " + project);
        Logger2.info("WsPaySdk", "infoMap = " + hashMap);
        // PROJECT is put last, so it replaces any PROJECT key the reflected info carried.
        hashMap.put("PROJECT", project);
        // extendInfo is a JSON string nested inside clientInfo's JSON, so its content is
        // serialized twice: a map with only PROJECT becomes an escaped string field in the outer
        // object.
        orderRequest.setExtendInfo(new Gson().toJson(hashMap));
        Gson gson1 = new Gson();
        String paramsString = gson1.toJson(orderRequest);
        final Map<String, String> params = new HashMap<>();
        params.put("clientInfo", paramsString);
        params.put("wsId", wsId);
        params.put("loginToken", ticket);
        Type type = new TypeToken<OrderCreateResEntity>() {
        }.getType();
        // This request and its resends both pass true for this flag.
        ActivityHelper.request(context, context, url, params, true, type, new ResponseCallback<OrderCreateResEntity>() {
            private int retryCount = 2;

            @Override
            public void onSuccess(OrderCreateResEntity response) {
                Logger2.info("PayController", url + toLogString(params) + "-----onJsonSuccess-----------" + response.toString());
                if (callback != null) {
                    callback.onSuccess(response);
                    // Fake orders, and responses whose isTest is "1", count as paid at once and
                    // are dispatched under the request's seller order code. This happens only when
                    // callback is non-null.
                    if (isFake || "1".equals(response.getIsTest())) {
                        PayCallbackRegistry.dispatchPaid(orderRequest.getSellerOrderCode());
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {
                Logger2.error("PayController", url + toLogString(params) + "-----onRequestFail-----------" + "code = " + errorCode + e.toString());
                if (errorCode == 6 && retryCount >= 1) {
                    ActivityHelper.request(context, context, url, params, true, type, this);
                    retryCount--;
                    return;
                }
                if (callback != null) {
                    callback.onError(errorCode, e);
                    // A fake order's final failure is also sent to the registry, again only when
                    // callback is non-null.
                    if (isFake) {
                        PayCallbackRegistry.dispatchFailed(errorCode, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Callbacks stay registered until one of their hooks returns true.
     */
    public static void registerPayCallback(PayCallback callback) {
        PayCallbackRegistry.addCallback(callback);
    }

    /**
     * Lets other code announce an order change to every registered callback.
     */
    public static void notifyPayChanged(String orderCode) {
        PayCallbackRegistry.dispatchChanged(orderCode);
    }

    /**
     * 通过 gdPay 接口支付
     */
    public static void payByGd(final Context context, final String appKey, final String orderCode,
                               final String channelType, final ResponseCallback<String> callback) {
        // Posts to the gdPay endpoint and reports each final outcome to the registry as well as to
        // the caller.
        final String url = ApiConfig.getUrl(context, "/ams/is/pay/gdPay");
        String wsId = AccountController.getWsId(context);
        String ticket = AccountController.getLoginToken(context);

        PayGdReqEntity entity = new PayGdReqEntity();
        entity.setOrderCode(orderCode);
        entity.setChannelType(channelType);
        entity.setAppKey(appKey);
        entity.setThirdPartyInfos(ApiConfig.getThirdPartyInfos(context));
        Map<String, String> param = new HashMap<>();
        Gson gson = new Gson();
        String paramString = gson.toJson(entity);
        param.put("clientInfo", paramString);
        param.put("wsId", wsId);
        param.put("loginToken", ticket);
        final Type type = new TypeToken<String>() {
        }.getType();
        ActivityHelper.request(context, context, url, param, true, type,
                new ResponseCallback<String>() {

                    private int retryCount = 2;

                    @Override
                    public void onSuccess(String result) {
                        Logger2.info("payCancel", url + "&" + toLogString(param)
                                + "-onSuccess-" + (result == null ? "null" : result));
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        // Dispatches paid for the requested order code on any successful response,
                        // whatever the result string holds.
                        PayCallbackRegistry.dispatchPaid(orderCode);
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger2.error("payByGd", url + "&" + toLogString(param)
                                + "-onRequestFail-" + e.getMessage());
                        if (errorCode == 6 && retryCount >= 1) {
                            ActivityHelper.request(context, context, url, param, false, type, this);
                            retryCount--;
                            return;
                        }
                        if (callback != null) {
                            callback.onError(errorCode, e);
                        }
                        // Dispatched only after retries are spent, so a code-6 failure that a
                        // resend recovers from produces just the single paid dispatch.
                        PayCallbackRegistry.dispatchFailed(errorCode, e.getMessage());
                    }
                });
    }


}
