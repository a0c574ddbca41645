/*
 * Builds the request descriptions for the pay service. Each public method fills a string map of
 * form parameters from its arguments and then passes it to IRequest.Builder. Every request is a
 * POST over HTTP with one retry, a UrlSet endpoint and a Gson TypeToken giving the response model,
 * with custom rules turned on. One shared instance comes from getInstance and holds no other
 * state, so the methods can be called in any order. Nothing is sent here; callers get the IRequest
 * back and run it elsewhere.
 */
package com.letv.tvos.paysdk.application.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.tvos.paysdk.LetvPay;
import com.letv.tvos.paysdk.application.network.IRequest.RequestMethod;
import com.letv.tvos.paysdk.application.network.IRequest.RequestProtocol;
import com.letv.tvos.paysdk.application.util.StringUtil;
import com.letv.tvos.paysdk.appmodule.pay.parser.CheckOrderParser;
import com.letv.tvos.paysdk.appmodule.pay.model.CheckConsumerHasBuyModel;
import com.letv.tvos.paysdk.appmodule.pay.model.CheckedOrdersStateModel;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvCheckOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.SignedOrderModel;
import com.letv.tvos.paysdk.appmodule.payway.model.PaymentTypeModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All request object
 */
public class RequestMaker {
	/**
	 * Stays null until the first getInstance call creates the shared instance.
	 */
	private static RequestMaker requestMaker = null;

	/**
	 * The method is synchronized so that two threads making the first call at the same time cannot
	 * both create an instance; every call after that returns the same object.
	 */
	public synchronized static RequestMaker getInstance() {
		if (requestMaker == null) {
			requestMaker = new RequestMaker();
		}
		return requestMaker;
	}

	/**
	 * Instances can only be made through getInstance.
	 */
	private RequestMaker() {

	}

	/**
	 * check order list's state
	 * 
	 * @param orderNumberArray
	 *            order numbers, sent comma separated
	 * @param masterName
	 *            user name
	 * @param accessToken
	 *            optional access token
	 * @param master
	 *            master name
	 */
	public IRequest<CheckedOrdersStateModel> checkPayStateRequest(
			List<String> orderNumberArray, String masterName,
			String accessToken, String master) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Joins the numbers with a trailing comma after each one, so ["A1","B2"] builds "A1,B2,".
		StringBuilder orderNumbers = new StringBuilder();

		for (String orderNumber : orderNumberArray) {
			orderNumbers.append(orderNumber);
			orderNumbers.append(",");
		}
		// Drops the last comma, so "A1,B2," becomes "A1,B2". An empty list leaves an empty
		// builder, and the length check skips deleteCharAt, which would throw on it.
		if (orderNumbers.length() > 0) {
			orderNumbers.deleteCharAt(orderNumbers.length() - 1);
		}

		paramsMap.put("username", masterName);
		// When accessToken is null its key is left out entirely. Username and master are put even
		// when they are null.
		if (accessToken != null) {
			paramsMap.put("accessToken", accessToken);
		}
		paramsMap.put("master", master);
		paramsMap.put("orderNumbers", orderNumbers.toString());

		// The anonymous TypeToken subclass captures the generic type, so the response is parsed
		// into CheckedOrdersStateModel.
		return new IRequest.Builder<CheckedOrdersStateModel>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_CHECK_ORDERS_STATE).setRetryNumber(1)
				.setParamsMap(paramsMap)
				.setModelType(
						new TypeToken<CheckedOrdersStateModel>() {
						}.getType()).setUseCustomRules(true).create();
	}

	/**
	 * batch check order, get the order List by username
	 * 
	 * @param userName
	 * @param status
	 *            (orderStatusCode of the order)
	 * @param type
	 *            (token type, token3rdUser or a letv.uc token)
	 */
	public IRequest<LetvCheckOrder> getAllOrdersByOrderStatus(String userName,
			String status, String type) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String webMasterName = null;
		// The orderStatus key is sent only when the status is non-empty; otherwise no status
		// filter is sent.
		if (status != null && status.length() > 0) {
			paramsMap.put("orderStatus", status);
		}
		// The check ignores case. "token3rdUser" uses the app key as master and sends no token.
		// Any other value counts as a token itself: it is sent as "token", and master is
		// "letv.uc".
		if (type.equalsIgnoreCase("token3rdUser")) {
			webMasterName = LetvPay.getAppKey();
		} else {
			webMasterName = "letv.uc";
			// token
			if (type != null && type.length() > 0) {
				paramsMap.put("token", type);
			}
		}
		paramsMap.put("master", webMasterName);
		paramsMap.put("username", userName);
		// accessToken is always an empty string here. The request asks for page 1 with pageNum
		// 200.
		paramsMap.put("accessToken", "");
		paramsMap.put("page", "1");
		paramsMap.put("pageNum", "200");

		// This uses the same endpoint and model as getCheckUnFinishedOrders, but adds
		// CheckOrderParser.
		return new IRequest.Builder<LetvCheckOrder>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_CHECK_UNFINISHED_ORDERS_LIST)
				.setRetryNumber(1).setParamsMap(paramsMap)
				.setModelType(new TypeToken<LetvCheckOrder>() {
				}.getType()).setUseCustomRules(true)
				.setParser(new CheckOrderParser()).create();
	}

	/**
	 * @param username
	 * @param tokenType
	 *            token3rdUser or a letv.uc token
	 */
	public IRequest<LetvCheckOrder> getCheckUnFinishedOrders(String username,
			String tokenType) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String webMasterName = null;
		// Picks master and token the same way as getAllOrdersByOrderStatus.
		if (tokenType.equalsIgnoreCase("token3rdUser")) {
			webMasterName = LetvPay.getAppKey();
		} else {
			webMasterName = "letv.uc";
			if (tokenType != null && tokenType.length() > 0) {
				paramsMap.put("token", tokenType);
			}
		}
		paramsMap.put("master", webMasterName);
		// orderStatus is fixed to "CG", and the page size is 20 instead of 200.
		paramsMap.put("orderStatus", "CG");
		paramsMap.put("username", username);
		paramsMap.put("accessToken", "");
		paramsMap.put("page", "1");
		paramsMap.put("pageNum", "20");

		return new IRequest.Builder<LetvCheckOrder>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_CHECK_UNFINISHED_ORDERS_LIST)
				.setRetryNumber(1).setParamsMap(paramsMap)
				.setModelType(new TypeToken<LetvCheckOrder>() {
				}.getType()).setUseCustomRules(true).create();
	}

	/**
	 * mark the order as completed
	 * 
	 * @param orderNumber
	 */
	public IRequest<String> getCompleteOrder(String orderNumber) {
		Map<String, String> paramsMap = new HashMap<String, String>();

		// The order number is the only parameter, and the response model is a plain String.
		paramsMap.put("orderNumber", orderNumber);

		return new IRequest.Builder<String>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_SET_ORDER_COMPLETION).setRetryNumber(1)
				.setParamsMap(paramsMap)
				.setModelType(new TypeToken<String>() {
				}.getType()).setUseCustomRules(true).create();
	}

	/**
	 * check whether the consumer has bought the sku
	 * 
	 * @param sku
	 * @param username
	 * @param accessToken
	 */
	public IRequest<CheckConsumerHasBuyModel> getConsumerHasBuy(String sku,
			String username, String accessToken) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("sku", sku);
		paramsMap.put("username", username);
		paramsMap.put("accessToken", accessToken);
		// master is always "letv.uc" and appKey comes from LetvPay, whatever the caller passes.
		paramsMap.put("appKey", LetvPay.getAppKey());
		paramsMap.put("master", "letv.uc");
		return new IRequest.Builder<CheckConsumerHasBuyModel>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_CHECK_CONSUMER_HAS_BUY)
				.setRetryNumber(1).setParamsMap(paramsMap)
				.setModelType(
						new TypeToken<CheckConsumerHasBuyModel>() {
						}.getType()).setUseCustomRules(true).create();
	}

	/**
	 * apply the order number, got signedOrderModel
	 * 
	 * @param order
	 */
	public IRequest<SignedOrderModel> getOrderInfoRequest(LetvOrder order) {
		Map<String, String> paramsMap = new HashMap<String, String>();

		// The custom params are serialized to JSON with Gson and sent as the single field param1.
		if (order.getCustomParams() != null) {
			String param1 = new Gson().toJson(order.getCustomParams());
			paramsMap.put("param1", param1);
		}
		if (StringUtil.isNotNull(order.getUsername())) {
			paramsMap.put("username", order.getUsername());
		}
		if (StringUtil.isNotNull(order.getAccessToken())) {
			paramsMap.put("accessToken", order.getAccessToken());
		}
		if (StringUtil.isNotNull(order.getMaster())) {
			// A master of "3rdUser", in any case, is replaced by the app key. Any other non-empty
			// master is passed through unchanged.
			if (order.getMaster().equalsIgnoreCase("3rdUser")) {
				paramsMap.put("master", LetvPay.getAppKey());
			} else {
				paramsMap.put("master", order.getMaster());
			}
		}
		if (StringUtil.isNotNull(order.getSku())) {
			paramsMap.put("sku", order.getSku());
		}
		// Quantity falls back to 1 when getQuality is zero or negative, so 0 sends "1" and 3 sends
		// "3".
		if (order.getQuality() <= 0) {
			paramsMap.put("quantity", "1");
		} else {
			paramsMap.put("quantity", String.valueOf(order.getQuality()));
		}
		if (StringUtil.isNotNull(order.getPaymentTypeCode())) {
			paramsMap.put("paymentTypeCode", order.getPaymentTypeCode());
		}
		if (StringUtil.isNotNull(order.getPaymentChannelCode())) {
			paramsMap.put("paymentChannelCode", order.getPaymentChannelCode());
		}
		if (StringUtil.isNotNull(order.getClickPath())) {
			paramsMap.put("clickPath", order.getClickPath());
		}
		if (StringUtil.isNotNull(order.getClient())) {
			paramsMap.put("client", order.getClient());
		}
		if (StringUtil.isNotNull(order.getReferringSource())) {
			paramsMap.put("referringSource", order.getReferringSource());
		}

		// The server message is appended as a params query. The URL is then decoded before it is
		// encoded, so an already encoded URL is not encoded twice; "a b" and "a%20b" both end up
		// as "a+b".
		if (!order.isCallbackIsNull()) {
			String callbackUrl = order.getCallback();
			if (StringUtil.isNotNull(order.getServerMessage())) {
				callbackUrl = callbackUrl + "?params=" + order.getServerMessage();
			}
			String _callbackUrl = null;
			try {
				_callbackUrl = URLEncoder.encode(
						URLDecoder.decode(callbackUrl, "utf-8"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If encoding threw, callbackUrl stays null and the key is left out.
			if (_callbackUrl != null) {
				paramsMap.put("callbackUrl", _callbackUrl);
			}
		}
		// The product fields are added only when master is not "letv.uc" and payType is 100012.
		// externalProductId, marketName and price are put even when null; productImg is added only
		// when non-empty.
		if (!"letv.uc".equals(order.getMaster())
				&& order.getPayType() != 100011) {
			if (order.getPayType() == 100012) {
				paramsMap.put("externalProductId",
						order.getExternalProductId());
				paramsMap.put("marketName", order.getMarketName());
				paramsMap.put("price", order.getPrice());
				if (StringUtil.isNotNull(order.getProductImg())) {
					paramsMap.put("productImg", order.getProductImg());
				}
			}
		}

		// The signed order comes back parsed as SignedOrderModel.
		return new IRequest.Builder<SignedOrderModel>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_GET_ORDER_INFO).setRetryNumber(1)
				.setParamsMap(paramsMap)
				.setModelType(new TypeToken<SignedOrderModel>() {
				}.getType()).setUseCustomRules(true)
				.create();
	}

	/**
	 * get all payment types
	 */
	public IRequest<List<PaymentTypeModel>> getPaymentType() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The only parameter is a fixed partnerCode, and the response is parsed as a list of
		// PaymentTypeModel.
		paramsMap.put("partnerCode", "StoreSDK");

		return new IRequest.Builder<List<PaymentTypeModel>>()
				.setRequestMethod(RequestMethod.POST)
				.setRequestProtocol(RequestProtocol.HTTP)
				.setUrlString(UrlSet.URL_PAYMENT).setRetryNumber(1)
				.setParamsMap(paramsMap)
				.setModelType(
						new TypeToken<List<PaymentTypeModel>>() {
						}.getType()).setUseCustomRules(true)
				.create();
	}
}
