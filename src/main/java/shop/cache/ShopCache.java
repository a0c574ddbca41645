/*
 * Keeps a process-wide in-memory cache of shop data: products, SKUs, orders, after-sale services,
 * the cart, addresses and coupons. It also wraps the shop network calls so that a successful
 * response updates that cache before the caller hears back. Most methods build a request, hand it
 * to RequestTask.execute with the expected response class, and check BaseResponse.isSuccess in the
 * listener. They then refresh the matching map or field and forward the original request, raw
 * response and parsed body to the caller's callback, which may be null. Several calls chain: cart
 * edits load the cart first when none is cached, order creation and address adding re-query the
 * cart or address list before answering, and the pay-status check re-queries the order once after
 * a delay. A startup event triggers a coupon reload when the server reports a coupon id newer than
 * the one stored locally.
 */
package shop.cache;

import android.content.Context;

import app.api.response.ActionResponse;
import app.api.response.BaseResponse;
import app.api.response.HomeSummaryResponse;
import app.api.response.SubmitResponse;
import app.cache.ModuleInitializer;
import app.cache.SimpleCache;
import app.config.UserManager;
import app.concurrent.BackgroundExecutor;
import app.concurrent.MainThread;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.cache.store.RequestTask.BaseListener;
import app.net.api.UnsignedRequest;
import app.api.mall.address.AddAddressRequest;
import app.api.mall.address.DeleteAddressRequest;
import app.api.mall.address.GetAddressRequest;
import app.api.mall.address.GetAllAddressesRequest;
import app.api.mall.address.UpdateAddressRequest;
import cart.CartGetRequest;
import cart.CartSetRequest;
import coupon.CouponActivateRequest;
import coupon.CouponListRequest;
import coupon.CouponMatchRequest;
import item.ItemBySkuRequest;
import item.ItemGetRequest;
import item.ItemSearchRequest;
import item.ItemsByCategoryRequest;
import item.SkuGetRequest;
import order.OrderCancelRequest;
import order.OrderCreateRequest;
import order.OrderCreateWithAddressRequest;
import order.OrderListRequest;
import order.OrderPayRequest;
import order.OrderSignRequest;
import order.OrderViewRequest;
import pricing.AmountCalculateRequest;
import entry.service.CancelRequest;
import entry.service.ExchangeRequest;
import entry.service.GetEntryRequest;
import entry.service.RefundRequest;
import entry.service.SendBackRequest;
import entry.service.SignRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.bean.shop.Address;
import com.talrizo.core.bean.shop.AfterSaleOrder;
import com.talrizo.core.bean.shop.Cart;
import com.talrizo.core.bean.shop.Cart.CartEntry;
import com.talrizo.core.bean.shop.Coupon;
import com.talrizo.core.bean.shop.ProductSku;
import com.talrizo.core.bean.shop.ShopOrder;
import com.talrizo.core.bean.shop.ShopOrderEntry;
import com.talrizo.core.bean.shop.ShopProduct;
import com.talrizo.core.bean.shop.response.AddressResponse;
import com.talrizo.core.bean.shop.response.AddressesResponse;
import com.talrizo.core.bean.shop.response.AmountDetailResponse;
import com.talrizo.core.bean.shop.response.CartWithItemListResponse;
import com.talrizo.core.bean.shop.response.CouponsResponse;
import com.talrizo.core.bean.shop.response.ItemResponse;
import com.talrizo.core.bean.shop.response.ItemsResponse;
import com.talrizo.core.bean.shop.response.OrderResponse;
import com.talrizo.core.bean.shop.response.OrdersResponse;
import com.talrizo.core.bean.shop.response.PayWayResponse;
import com.talrizo.core.bean.shop.response.ServiceResponse;
import com.talrizo.core.bean.shop.response.SkuResponse;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PhotoUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that listens on the EventBus for the startup notification and drops the cached user
 * data in removeDeadListeners.
 */
public class ShopCache extends ModuleInitializer implements EventBus.EventListener {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same maps and lists.
	 */
	private final static ShopCache instance = new ShopCache();

	public final static ShopCache getInstance() {
		return instance;
	}

	
	/**
	 * Product by product id, filled by cacheItem from item, category, cart and order responses.
	 * put replaces any earlier entry with the same key, so the newest response wins.
	 */
	Map<Integer, ShopProduct> itemsById = new ConcurrentHashMap<Integer, ShopProduct>();
	/**
	 * SKU by SKU id, fed both from a product's SKU list and from single-SKU queries.
	 */
	Map<Integer, ProductSku> skusById = new ConcurrentHashMap<Integer, ProductSku>();
	/**
	 * Reverse index from a SKU id to the product that lists it. Only cacheItem writes it, so a SKU
	 * fetched alone through querySku gets no entry here.
	 */
	Map<Integer, ShopProduct> itemBySkuId = new ConcurrentHashMap<Integer, ShopProduct>();
	/**
	 * Order by serial id, written by queryAllOrders pages and by queryOrder through cacheOrder;
	 * cleared in removeDeadListeners.
	 */
	Map<String, ShopOrder> ordersBySerialId = new ConcurrentHashMap<String, ShopOrder>();
	/**
	 * After-sale service by serial id, taken from each cached order's service list and from
	 * queryService.
	 */
	Map<String, AfterSaleOrder> servicesBySerialId = new ConcurrentHashMap<String, AfterSaleOrder>();

	
	/**
	 * Null until the first successful queryCart and again after removeDeadListeners; the cart edit
	 * methods treat null as the signal to load the cart before changing it.
	 */
	Cart cart;
	
	/**
	 * Only addresses the server did not flag as deleted. queryAllAddress replaces the list, and
	 * the single-address query, update and delete edit it in place under the instance lock.
	 */
	List<Address> addresses;
	
	/**
	 * Only coupons that Coupon.isSupport accepts, as left by the last successful queryAllCoupon.
	 */
	List<Coupon> coupons;
	/**
	 * First page of the unfiltered order list; other pages and filtered lists never replace it.
	 */
	List<ShopOrder> ordersFirstPage;
	/**
	 * Highest coupon id seen in the last coupon load, including the startup info's value.
	 */
	Integer lastCouponId;
	
	/**
	 * Subset of the loaded coupons that Coupon.isPrepared accepts; getCouponPrepareToUse matches
	 * against it.
	 */
	List<Coupon> preparedCoupons = new ArrayList<>();
	/**
	 * Supported coupons newer than the stored last id that are prepared or usable; queryAllCoupon
	 * appends to it.
	 */
	List<Coupon> newCoupons = new ArrayList<>();
	
	
	@Override
	protected void onInitialize(Context context) {
		// Only the startup notification is registered; onEvent handles it.
		EventBus.getInstance().register(this, "NOTIFICATION_STARTUP");
	}

	/**
	 * Returns the cached cart object itself. That is why the cart edit methods work on the result
	 * of JsonUtil.copyBean instead of on this object.
	 */
	public Cart getCart() {
		return this.cart;
	}

	/**
	 * A null or empty argument is ignored. A single product from queryItem arrives here as a
	 * one-element array.
	 */
	public final void cacheItems(ShopProduct ... items) {
		if(items != null && items.length > 0) {
			cacheItem(Arrays.asList(items));
		}
	}
	
	/**
	 * Stores each non-null product by id and indexes each non-null SKU in both skusById and
	 * itemBySkuId. For example, product 7 with SKUs 70 and 71 gives itemsById{7}, skusById{70, 71}
	 * and itemBySkuId{70→7, 71→7}.
	 */
	public final void cacheItem(Collection<ShopProduct> items) {
		if(items == null || items.size() == 0) {
			return;
		}
		for(ShopProduct p: items) {
			if(p != null) {
				itemsById.put(p.getId(), p);
				if(p.getSkus() != null && p.getSkus().size() > 0) {
					for(ProductSku sku : p.getSkus()) {
						if(sku != null) {
							skusById.put(sku.getId(), sku);
							itemBySkuId.put(sku.getId(), p);
						}
					}
				}
			}
		}
	}

	/**
	 * Varargs front end for cacheOrder; null or empty input does nothing.
	 */
	private final void cacheOrders(ShopOrder ... orders) {
		if(orders != null && orders.length > 0) {
			cacheOrder(Arrays.asList(orders));
		}
	}

	/**
	 * Stores each non-null order by serial id, then caches the product of every entry and every
	 * after-sale service the order carries, so one order response also fills itemsById, skusById
	 * and servicesBySerialId.
	 */
	private final void cacheOrder(Collection<ShopOrder> orders) {
		if(orders == null || orders.size() == 0) {
			return;
		}
		for(ShopOrder p: orders) {
			if(p != null) {
				ordersBySerialId.put(p.getSerialId(), p);
				if(p.getOrderEntries() != null) {
					for(ShopOrderEntry entry: p.getOrderEntries()) {
						if(entry != null) {
							// The entry's product goes in as a one-element array; a null product
							// becomes [null], which cacheItem skips.
							cacheItems(entry.getItem());
						}
					}
				}
				if(p.getServices() != null) {
					for(AfterSaleOrder service: p.getServices()) {
						if(service != null) {
							servicesBySerialId.put(service.getSerialId(), service);
						}
					}
				}
			}
		}
	}

	/**
	 * Varargs front end for cacheSku; querySku passes its single SKU through here.
	 */
	private final void cacheSkus(ProductSku ... skus) {
		if(skus != null && skus.length > 0) {
			cacheSku(Arrays.asList(skus));
		}
	}
	
	/**
	 * Writes only skusById, so no product link is recorded for these SKUs.
	 */
	private final void cacheSku(Collection<ProductSku> skus) {
		if(skus == null || skus.size() == 0) {
			return;
		}
		for(ProductSku p: skus) {
			if(p != null) {
				skusById.put(p.getId(), p);
			}
		}
	}
	
	/**
	 * Returns a copy taken under the lock, so callers can iterate or edit it while listener
	 * threads replace or change the cached list; empty before the first load.
	 */
	public synchronized List<Address> getCachedAllAddress() {
		return addresses != null ? new ArrayList<>(addresses) : new ArrayList<>();
	}

	/**
	 * Returns a fresh list, so callers may sort or edit it without touching the cache. The Coupon
	 * objects inside are the cached ones. The result is empty before the first coupon load or
	 * after removeDeadListeners.
	 */
	public List<Coupon> getCachedAllCoupon() {
		return this.coupons != null ? new ArrayList<>(this.coupons) : new ArrayList<>();
	}
	
	/**
	 * Re-filters the cached coupons for supported and prepared ones. When coupons is still null
	 * the loop throws, and the catch returns the empty list.
	 */
	public List<Coupon> getCachedPreparedCoupon() {
		List<Coupon> cs = new ArrayList<>();
		try {
		for(Coupon c : coupons) {
			if(Coupon.isSupport(c) && Coupon.isPrepared(c)) {
					cs.add(c);
				}
			}
		} catch (Exception e) {
		}
		return cs;
	}
	
	/**
	 * Walks preparedCoupons in order and returns the first coupon from matchCoupons whose id
	 * matches, so the order of preparedCoupons decides which match wins. The returned object is
	 * the one from matchCoupons, not the cached one. Returns null when nothing matches or no
	 * coupons are prepared.
	 */
	public Coupon getCouponPrepareToUse(Collection<Coupon> matchCoupons) {
		for(Coupon pc : this.preparedCoupons) {
			for(Coupon c : matchCoupons) {
				if(pc.getId() == c.getId()) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Copy taken under the lock, for the same reason as getCachedAllAddress.
	 */
	public synchronized List<ShopOrder> getOrdersFirstPage() {
		return this.ordersFirstPage != null ? new ArrayList<>(this.ordersFirstPage) : new ArrayList<>();
	}

	/**
	 * Fetches one address and, on success, replaces the cached entry with the same id in place. If
	 * the list is not loaded or holds no such id, the list stays as it is.
	 */
	public void queryAddress(Context context, int id, final BaseListener<AddressResponse> callback) {
		RequestTask.execute(new GetAddressRequest(context, id), AddressResponse.class, new BaseListener<AddressResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, AddressResponse resp) {
				// The outer null check skips the lock when no list is loaded. The repeat inside
				// covers the list being set to null by removeDeadListeners between the check and
				// the lock.
				if(BaseResponse.isSuccess(resp) && addresses != null) {
					synchronized (ShopCache.this) {
						if (ShopCache.this.addresses != null) {
							for(int i = 0 ; i < ShopCache.this.addresses.size() ; i++){
								if(ShopCache.this.addresses.get(i).getId() == resp.getAddress().getId()){
									ShopCache.this.addresses.set(i , resp.getAddress());
									break;
								}
							}
						}
					}
				}
				// The callback runs on success and failure alike, after the cache update, so it
				// already sees the new entry.
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Rebuilds the whole list from the response, dropping addresses that Address.isDelete marks.
	 * The list is built outside the lock, so the lock is held only for the assignment.
	 */
	public void queryAllAddress(Context context, final BaseListener<AddressesResponse> callback) {
		RequestTask.execute(new GetAllAddressesRequest(context), AddressesResponse.class, new BaseListener<AddressesResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, AddressesResponse resp) {
				if (BaseResponse.isSuccess(resp)) {
					List<Address> list = new ArrayList<>();
					for(Address address : resp.getAddresses()) {
						if(!Address.isDelete(address)) {
							list.add(address);
						}
					}
					synchronized (ShopCache.this) {
						ShopCache.this.addresses = list;
					}
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Reloads all coupons, keeps the supported ones, and tracks which are new compared with the
	 * last coupon id stored in SimpleCache.
	 */
	public void queryAllCoupon(final Context context, final BaseListener<CouponsResponse> callback) {
		RequestTask.execute(new CouponListRequest(context), CouponsResponse.class, new BaseListener<CouponsResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, CouponsResponse resp) {
				if(BaseResponse.isSuccess(resp)) {
					// Stored value defaults to 0, so on the first run every positive coupon id
					// counts as new.
					int lastCouponId = SimpleCache.getInstance().getInt("KEYSC_I_LAST_SHOP_COUPON_ID", 0);
					List<Coupon> list = new ArrayList<>();
					List<Coupon> prepared = new ArrayList<>();
					int currentMaxLastCouponId = 0;
					if(resp.getCoupons() != null) {
						// For example, with stored id 10 and coupons 9 (prepared), 12 (usable) and
						// 15 (unsupported): list becomes [9, 12], prepared becomes [9], newCoupons
						// gains 12, and the running maximum reaches 15.
						for(Coupon c : resp.getCoupons()) {
							if(Coupon.isSupport(c)) {
								list.add(c);
								if(Coupon.isPrepared(c)) {
									prepared.add(c);
								}
								if(c.getId() > lastCouponId) {
									if(Coupon.isPrepared(c) || Coupon.isUseable(c)) {
										newCoupons.add(c);
									}
								}
							}
							// Taken over every returned coupon, unsupported ones included, so an
							// unsupported coupon can still raise the stored id.
							currentMaxLastCouponId = Math.max(currentMaxLastCouponId, c.getId());
						}
						// The startup info's last coupon id can raise the maximum further; in the
						// example above, a startup value of 20 makes it 20.
						HomeSummaryResponse sr = UserManager.getInstance().getStartUpInfo();
						if(sr != null && sr.getLastCouponId() != null) {
							currentMaxLastCouponId = Math.max(currentMaxLastCouponId, sr.getLastCouponId());
						}
						ShopCache.this.lastCouponId = currentMaxLastCouponId;
						
						// remember the highest coupon id as seen only when there is nothing new to show
						if(newCoupons.size() == 0) {
							SimpleCache.getInstance().putInt("KEYSC_I_LAST_SHOP_COUPON_ID", currentMaxLastCouponId);
							SimpleCache.getInstance().save();
						}
						
						// Posted with null data after each load that returned a coupon list,
						// whether or not anything was new; listeners have to read the cache to
						// learn what changed.
						EventBus.getInstance().post("NOTIFICATION_COUPON_NEW", null);
					}
					// The response's list is replaced with the filtered one before it is cached,
					// so the callback also sees only supported coupons. A null coupon list from
					// the server leaves an empty cached list.
					resp.setCoupons(list);
					ShopCache.this.coupons = resp.getCoupons();
					ShopCache.this.preparedCoupons = prepared;
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Every successful page goes through cacheOrder. Only page 0 of the unfiltered list, where
	 * status is null or empty, also replaces ordersFirstPage.
	 */
	public void queryAllOrders(Context context, Collection<String> status, final int pageIndex, final int pageSize, final BaseListener<OrdersResponse> callback) {
		RequestTask.execute(new OrderListRequest(context, status, pageIndex, pageSize), OrdersResponse.class, new BaseListener<OrdersResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, OrdersResponse resp) {
				if (BaseResponse.isSuccess(resp)) {
					if(pageIndex == 0 && (status == null || status.size() == 0)) {
						synchronized (ShopCache.this) {
							ShopCache.this.ordersFirstPage = resp.getOrders();
						}
					}
					cacheOrder(resp.getOrders());
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * On success, Cart.fix is applied to the received cart before it is stored. The cart's product
	 * list is then cached, so products named by cart entries can be found through itemsById.
	 */
	public void queryCart(Context context, final BaseListener<CartWithItemListResponse> callback) {
		RequestTask.execute(new CartGetRequest(context), CartWithItemListResponse.class, new BaseListener<CartWithItemListResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, CartWithItemListResponse resp) {
				if (BaseResponse.isSuccess(resp)) {
					Cart.fix(resp.getCartWithItemList());
					ShopCache.this.cart = resp.getCartWithItemList();
					if (ShopCache.this.cart != null) {
						cacheItem(ShopCache.this.cart.getItems());
					}
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * The product passes through cacheItems, so its SKUs also land in skusById and itemBySkuId.
	 */
	public void queryItem(Context context, int id, final BaseListener<ItemResponse> callback) {
		RequestTask.execute(new ItemGetRequest(context, id), ItemResponse.class, new BaseListener<ItemResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, ItemResponse resp) {
				if (BaseResponse.isSuccess(resp) && resp.getItem() != null) {
					cacheItems(resp.getItem());
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Same caching as queryItem; the product looked up from a SKU id is indexed under all of its
	 * SKUs.
	 */
	public void queryItemBySkuId(Context context, int id, final BaseListener<ItemResponse> callback) {
		RequestTask.execute(new ItemBySkuRequest(context, id), ItemResponse.class, new BaseListener<ItemResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, ItemResponse resp) {
				if (BaseResponse.isSuccess(resp) && resp.getItem() != null) {
					cacheItems(resp.getItem());
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Caches every product of the category list; a null list is skipped before cacheItem is
	 * called.
	 */
	public void queryItemsByCategory(Context context, int id, final BaseListener<ItemsResponse> callback) {
		RequestTask.execute(new ItemsByCategoryRequest(context, id), ItemsResponse.class, new BaseListener<ItemsResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, ItemsResponse resp) {
				if (BaseResponse.isSuccess(resp)) {
					if(resp.getItems() != null){
						cacheItem(resp.getItems());
					}
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Narrows the server's matches to coupons that are both supported and usable and writes that
	 * list back into the response. Nothing in the cache changes.
	 */
	public void queryMatchedCoupon(Context context, List<CartEntry> cartEntries, Integer shippingAddressId, final BaseListener<CouponsResponse> callback) {
		RequestTask.execute(new CouponMatchRequest(context, cartEntries, shippingAddressId), CouponsResponse.class, new BaseListener<CouponsResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, CouponsResponse resp) {
				if(BaseResponse.isSuccess(resp)) {
					List<Coupon> matchCoupons = new ArrayList<>();
					if(resp.getCoupons() != null) {
						for(Coupon c : resp.getCoupons()) {
							if(Coupon.isSupport(c) && Coupon.isUseable(c)) {
								matchCoupons.add(c);
							}
						}
					}
					resp.setCoupons(matchCoupons);
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * On success, every entry of ordersFirstPage with the same serial id is replaced by the fresh
	 * order, and the order is then cached by serial id.
	 */
	public void queryOrder(Context context, String serialId, final BaseListener<OrderResponse> callback) {
		RequestTask.execute(new OrderViewRequest(context, serialId), OrderResponse.class, new BaseListener<OrderResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, OrderResponse resp) {
				if (BaseResponse.isSuccess(resp) && resp.getOrder() != null) {
					// An exception while updating the first page, such as a listed order with a
					// null serial id, is ignored, so cacheOrders still runs.
					try {
						if (ShopCache.this.ordersFirstPage != null) {
							for(int i = 0 ; i < ShopCache.this.ordersFirstPage.size() ; i++){
								if(ShopCache.this.ordersFirstPage.get(i).getSerialId().equals(resp.getOrder().getSerialId())){
									ShopCache.this.ordersFirstPage.set(i , resp.getOrder());
								}
							}
						}
					}catch (Exception e){
					}
					cacheOrders(resp.getOrder());
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Stores the returned after-sale service by serial id, replacing any copy that came in with
	 * its order.
	 */
	public void queryService(Context context, String serialId, final BaseListener<ServiceResponse> callback) {
		RequestTask.execute(new GetEntryRequest(context, serialId), ServiceResponse.class, new BaseListener<ServiceResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, ServiceResponse resp) {
				if (BaseResponse.isSuccess(resp)) {
					if(resp.getService() != null && resp.getService() != null) {
						servicesBySerialId.put(resp.getService().getSerialId(), resp.getService());
					}
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Only the SKU map is updated; itemBySkuId keeps whatever link it had.
	 */
	public void querySku(Context context, int id, final BaseListener<SkuResponse> callback) {
		RequestTask.execute(new SkuGetRequest(context, id), SkuResponse.class, new BaseListener<SkuResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, SkuResponse resp) {
				if (BaseResponse.isSuccess(resp)) {
					cacheSkus(resp.getSku());
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * On success, the status of the passed Coupon object is set to "Created" in place. Coupons
	 * taken from getCachedAllCoupon are the cached objects, so the cache sees the change too.
	 */
	public void requestActiveCoupon(final Context context, final Coupon coupon, final BaseListener<BaseResponse> callback) {
		RequestTask.execute(new CouponActivateRequest(context, coupon.getId()), BaseResponse.class, new BaseListener<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
				if(BaseResponse.isSuccess(resp)) {
					coupon.setStatus("Created");
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	public void requestAddAddress(final Context context, final Address address, final BaseListener<BaseResponse> callback) {
		// When a cart is cached and it has no entries, the new address is marked default before it
		// is sent.
		if(cart != null && (cart.getEntries() == null || cart.getEntries().size() == 0)) {
			address.setIsDefault(1);
		}
		RequestTask.execute(new AddAddressRequest(context, address), BaseResponse.class, new BaseListener<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, final BaseResponse resp) {
				if(BaseResponse.isSuccess(resp)) {
					// After a successful add, the address list is reloaded before answering. The
					// callback gets the add response, not the list response, whether or not the
					// reload succeeded.
					queryAllAddress(context, new BaseListener<AddressesResponse>() {
						@Override
						public void actionFinished(BaseRequest addressesRequest, HttpResponse2 addressesResponse, AddressesResponse addressesResp) {
							if(callback != null) callback.actionFinished(request, response, resp);
						}
					});
				} else {
					if(callback != null) callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	/**
	 * Changes one product's quantity by numberChange and sends the whole resulting entry list
	 * through requestSetShopCart. The cached cart's entries change only when that call succeeds.
	 */
	public void requestAddShopCartEntry(final Context context, final int itemId, final int numberChange, final BaseListener<BaseResponse> callback) {
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				Cart cartClone = null;
				Cart cart = getCart();
				if(cart == null) {
					cartClone = new Cart();
				} else {
					// Edits the result of JsonUtil.copyBean rather than the cached cart. The
					// cached entries are replaced only by requestSetShopCart on success.
					cartClone = JsonUtil.copyBean(cart, Cart.class);
				}
				Cart.updateEntry(cartClone, itemId, numberChange, true);
				requestSetShopCart(context, cartClone.getEntries(), new BaseListener<BaseResponse>() {
					@Override
					public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
						if(callback != null) callback.actionFinished(request, response, resp);
					}
				});
			}
		};
		// With no cart cached, the cart is loaded first so the change applies to the server's
		// entries and not to an empty cart. If the load fails, the callback gets the cart
		// response.
		if(getCart() == null) {
			queryCart(context, new BaseListener<CartWithItemListResponse>() {
				@Override
				public void actionFinished(BaseRequest request, HttpResponse2 response, CartWithItemListResponse resp) {
					if(BaseResponse.isSuccess(resp)) {
						r.run();
					} else {
						if(callback != null) callback.actionFinished(request, response, resp);
					}
				}
			});
		} else {
			r.run();
		}
	}

	/**
	 * Sends the entries, coupon and delivery address for a price calculation and passes the result
	 * through; nothing is cached.
	 */
	public void requestCalcuatePrice(Context context, Collection<CartEntry> cartEntries, Integer usedCoupon, String region, String address, final BaseListener<AmountDetailResponse> callback) {
		RequestTask.execute(new AmountCalculateRequest(context, cartEntries, usedCoupon, region, address), AmountDetailResponse.class, new BaseListener<AmountDetailResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, AmountDetailResponse resp) {
				if (BaseResponse.isSuccess(resp)) {
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * No cache change; the order map and first page keep the old status until queryOrder or
	 * queryAllOrders runs again.
	 */
	public void requestCancelOrder(Context context, String serialId, final BaseListener<ActionResponse> callback) {
		RequestTask.execute(new OrderCancelRequest(context, serialId), ActionResponse.class, new BaseListener<ActionResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, ActionResponse resp) {
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Cancels an after-sale service; servicesBySerialId keeps the old copy until queryService
	 * runs.
	 */
	public void requestCancelService(Context context, String serialId, final BaseListener<BaseResponse> callback) {
		RequestTask.execute(new CancelRequest(context, serialId), BaseResponse.class, new BaseListener<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Reads the order through queryOrder, which also refreshes the order caches.
	 */
	public void requestCheckOrderPayStatus(Context context, String orderSerialId, final BaseListener<OrderResponse> callback) {
		queryOrder(context, orderSerialId, new BaseListener<OrderResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, OrderResponse resp) {
				if (BaseResponse.isSuccess(resp)) {
					// "Created" and "PaymentGenerated" count as still awaiting payment; any other
					// status answers at once. There is only one retry, and its result goes to the
					// callback whatever the status.
					if("Created".equals(resp.getOrder().getStatus()) || "PaymentGenerated".equals(resp.getOrder().getStatus())) {
						// payment still pending: query the order once more after 3 seconds
						MainThread.postDelayed(new Runnable() {
							@Override
							public void run() {
								queryOrder(context, orderSerialId, new BaseListener<OrderResponse>() {
									@Override
									public void actionFinished(BaseRequest request, HttpResponse2 response, OrderResponse resp) {
										if(callback != null) callback.actionFinished(request, response, resp);
									}
								});
							}
						}, 3000);
					} else {
						if(callback != null) callback.actionFinished(request, response, resp);
					}
				} else {
					if(callback != null) callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	/**
	 * Orders one unit of a single SKU using the address-based create request. On success it
	 * reloads the cart before answering with the submit response.
	 */
	public void requestCreateOrder(final Context context, int itemSkuId, String clientOid, final BaseListener<SubmitResponse> callback) {
		CartEntry entry = new CartEntry();
		entry.setSkuId(itemSkuId);
		entry.setNumber(1);
		RequestTask.execute(new OrderCreateWithAddressRequest(context, Arrays.asList(entry), true), SubmitResponse.class, new BaseListener<SubmitResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, final SubmitResponse resp) {
				if(BaseResponse.isSuccess(resp)) {
					queryCart(context, new BaseListener<CartWithItemListResponse>() {
						@Override
						public void actionFinished(BaseRequest cartRequest, HttpResponse2 cartResponse, CartWithItemListResponse cartResp) {
							if(callback != null) callback.actionFinished(request, response, resp);
						}
					});
				} else {
					if(callback != null) callback.actionFinished(request, response, resp);
				}
			}
		});

	}

	/**
	 * On success, removes every cached address with the given id, walking backwards so a removal
	 * does not shift indexes still to be visited.
	 */
	public void requestDeleteAddress(Context context, final int addressId, final BaseListener<BaseResponse> callback) {
		RequestTask.execute(new DeleteAddressRequest(context, addressId), BaseResponse.class, new BaseListener<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
				if(BaseResponse.isSuccess(resp)) {
					synchronized (ShopCache.this) {
						if (ShopCache.this.addresses != null) {
							for (int i = ShopCache.this.addresses.size() - 1; i >= 0; i--) {
								if (ShopCache.this.addresses.get(i).getId() == addressId) {
									ShopCache.this.addresses.remove(i);
								}
							}
						}
					}
				}
				if(callback != null) callback.actionFinished(request, response, resp);
			}
		});
	}

	/**
	 * Removes the given SKUs from a copy of the cart and sends the remaining entries through
	 * requestSetShopCart. As with adding, a missing cart is loaded first.
	 */
	public void requestDeleteShopCartEntry(final Context context, final Collection<Integer> entrySkuIds, final BaseListener<BaseResponse> callback) {
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				Cart cartClone = null;
				Cart cart = getCart();
				if(cart == null) {
					cartClone = new Cart();
				} else {
					cartClone = JsonUtil.copyBean(cart, Cart.class);
				}
				// An exception from Cart.deleteEntry ends the loop and is ignored, so the set
				// request is still sent with the deletions done up to that point.
				try {
					if (entrySkuIds != null) {
						for (Integer skuId : entrySkuIds) {
							Cart.deleteEntry(cartClone, skuId);
						}
					}
				}catch (Exception e){

				}

				requestSetShopCart(context, cartClone.getEntries(), new BaseListener<BaseResponse>() {
					@Override
					public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
						if(callback != null) callback.actionFinished(request, response, resp);
					}
				});
			}
		};

		if(getCart() == null) {
			queryCart(context, new BaseListener<CartWithItemListResponse>() {
				@Override
				public void actionFinished(BaseRequest request, HttpResponse2 response, CartWithItemListResponse resp) {
					if(BaseResponse.isSuccess(resp)) {
						r.run();
					} else {
						if(callback != null) callback.actionFinished(request, response, resp);
					}
				}
			});
		} else {
			r.run();
		}
	}

	/**
	 * Photo upload and the exchange request are started through BackgroundExecutor.runScheduled.
	 * The exchange request is sent only when PhotoUtil.uploadPhotos reports success.
	 */
	public void requestExchange(final Context context, final String orderSerialId, final long itemSkuId, final int numberChange, final String changeReason, final String desc, final List<String> photosToUpload, final BaseListener<SubmitResponse> callback) {
		BackgroundExecutor.runScheduled(new Runnable() {
			@Override
			public void run() {
				if (PhotoUtil.uploadPhotos(context, photosToUpload)) {
					RequestTask.execute(new ExchangeRequest(context, orderSerialId, itemSkuId, numberChange, changeReason, desc, photosToUpload), SubmitResponse.class, new BaseListener<SubmitResponse>() {
						@Override
						public void actionFinished(BaseRequest request, HttpResponse2 response, SubmitResponse resp) {
							if (callback != null) callback.actionFinished(request, response, resp);
						}
					});
				} else {
					// When the upload fails, the callback gets a null request and a null body,
					// with a new UnsignedRequest in the response slot.
					if (callback != null) callback.actionFinished(null, new UnsignedRequest(), null);
				}
			}
		});
	}

	/**
	 * Asks the server for payment details for the chosen pay type; the order caches are not
	 * touched.
	 */
	public void requestPayOrder(Context context, String serialId, String payType, final BaseListener<PayWayResponse> callback) {
		RequestTask.execute(new OrderPayRequest(context, serialId, payType), PayWayResponse.class, new BaseListener<PayWayResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, PayWayResponse resp) {
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Same upload-then-submit flow as requestExchange, with the refunded amount carried as a
	 * BigDecimal.
	 */
	public void requestRefund(Context context, final String serialId, final long itemSkuId, final BigDecimal priceChange, final int numberChange, final String changeReason, final String desc, final List<String> photosToUpload, final BaseListener<SubmitResponse> callback) {
		BackgroundExecutor.runScheduled(new Runnable() {
			@Override
			public void run() {
				if (PhotoUtil.uploadPhotos(context, photosToUpload)) {
					RequestTask.execute(new RefundRequest(context, serialId, itemSkuId, priceChange, numberChange, changeReason, desc, photosToUpload), SubmitResponse.class, new BaseListener<SubmitResponse>() {
						@Override
						public void actionFinished(BaseRequest request, HttpResponse2 response, SubmitResponse resp) {
							if (callback != null) callback.actionFinished(request, response, resp);
						}
					});
				} else {
					if (callback != null) callback.actionFinished(null, new UnsignedRequest(), null);
				}
			}
		});
	}

	/**
	 * Sends the return shipment details for an after-sale order and passes the answer through
	 * unchanged.
	 */
	public void requestSentback(Context context, String serialId, String deliveryName, String deliveryNo, String addressTo, String mobileTo, String mobileId, String addressToId, String addressToArea, String addressToAddress, final BaseListener<BaseResponse> callback) {
		RequestTask.execute(new SendBackRequest(context, serialId, deliveryName, deliveryNo, addressTo, mobileTo, mobileId, addressToId, addressToArea, addressToAddress), BaseResponse.class, new BaseListener<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	public void requestServiceSign(Context context, String serialId, final BaseListener<BaseResponse> callback) {
		RequestTask.execute(new SignRequest(context, serialId), BaseResponse.class, new BaseListener<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Sends the full entry list, which becomes the cart's new content. On success the cached cart
	 * takes that same list; with no cart cached, nothing is stored.
	 */
	public void requestSetShopCart(Context context, List<CartEntry> cartEntries, final BaseListener<BaseResponse> callback) {
		RequestTask.execute(new CartSetRequest(context, cartEntries), BaseResponse.class, new BaseListener<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
				if (BaseResponse.isSuccess(resp)) {
					Cart cart = getCart();
					if (cart != null) {
						cart.setEntries(cartEntries);
					}
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Confirms receipt of an order; cached order statuses stay until the next query.
	 */
	public void requestSignOrder(Context context, String serialId, final BaseListener<ActionResponse> callback) {
		RequestTask.execute(new OrderSignRequest(context, serialId), ActionResponse.class, new BaseListener<ActionResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, ActionResponse resp) {
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * On success, puts the passed address object in place of the cached entry with the same id. If
	 * it is the default, the default flag is cleared on every other cached address.
	 */
	public void requestUpdateAddress(Context context, final Address address, final BaseListener<BaseResponse> callback) {
		RequestTask.execute(new UpdateAddressRequest(context, address), BaseResponse.class, new BaseListener<BaseResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse resp) {
				if(BaseResponse.isSuccess(resp) && addresses != null) {
					synchronized (ShopCache.this) {
						if (ShopCache.this.addresses != null) {
							for(int i = 0 ; i < ShopCache.this.addresses.size() ; i++) {
								if (ShopCache.this.addresses.get(i).getId() == address.getId()) {
									ShopCache.this.addresses.set(i , address);
									break;
								}
							}
							if(Address.isDefault(address)) {
								for(int i = 0 ; i < ShopCache.this.addresses.size() ; i++){
									Address addr = ShopCache.this.addresses.get(i);
									if(addr.getId() != address.getId()){
										addr.setIsDefault(0);
									}
								}
							}
						}
					}
				}
				if (callback != null) callback.actionFinished(request, response, resp);

			}
		});
	}

	/**
	 * Search results go straight to the callback and, unlike category lists, are not cached.
	 */
	public void searchItems(Context context, String keyword, int pageIndex, int pageSize, final BaseListener<ItemsResponse> callback) {
		RequestTask.execute(new ItemSearchRequest(context, keyword, pageIndex, pageSize), ItemsResponse.class, new BaseListener<ItemsResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, ItemsResponse resp) {
				if (callback != null) callback.actionFinished(request, response, resp);
			}
		});
	}

	/**
	 * Drops the user-bound state: cart and addresses become null, coupons and the first order page
	 * are emptied in place, and the order map is cleared. Product, SKU, service, prepared and new
	 * coupon data stay.
	 */
	@Override
	public void removeDeadListeners() {
		super.removeDeadListeners();

		try {
			cart = null;
			addresses = null;;
			if (coupons != null) {
				coupons.clear();
			}
			ordersBySerialId.clear();
			if (ordersFirstPage != null) {
				ordersFirstPage.clear();
			}
		} catch (Exception e){

		}
	}


	/**
	 * Creates an order from explicit cart entries, coupon and address. On success it reloads the
	 * cart, whose entries the order may have consumed, before answering.
	 */
	public void requestCreateOrder(final Context context, List<CartEntry> cartEntries, Integer usedCoupon, Integer addressId, String deliveryNo, String orderSerialId, final BaseListener<SubmitResponse> callback) {
		RequestTask.execute(new OrderCreateRequest(context, cartEntries, usedCoupon, addressId, deliveryNo, orderSerialId), SubmitResponse.class, new BaseListener<SubmitResponse>() {
			@Override
			public void actionFinished(BaseRequest request, HttpResponse2 response, final SubmitResponse resp) {
				if(BaseResponse.isSuccess(resp)) {
					queryCart(context, new BaseListener<CartWithItemListResponse>() {
						@Override
						public void actionFinished(BaseRequest cartRequest, HttpResponse2 cartResponse, CartWithItemListResponse cartResp) {
							if(callback != null) callback.actionFinished(request, response, resp);
						}
					});
				} else {
					if(callback != null) callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	@Override
	public void onEvent(String type, Object data) {
		if(type.equals("NOTIFICATION_STARTUP")) {
			// Compares the locally stored last coupon id with the one in the startup info. For
			// example, stored 10 and startup 12 triggers a reload; a missing startup value counts
			// as 0 and never does.
			int lastCouponId = SimpleCache.getInstance().getInt("KEYSC_I_LAST_SHOP_COUPON_ID", 0);
			HomeSummaryResponse sr = UserManager.getInstance().getStartUpInfo();
			int current = 0;
			if(sr != null && sr.getLastCouponId() != null) {
				current = sr.getLastCouponId();
			}
			if(current > lastCouponId) {
				// Uses the application context because the event carries none, and passes no
				// callback; results reach other code through the cache and the coupon event.
				queryAllCoupon(AppManager.getInstance().getAppContext(), null);
			}
		}
	}
}
