/*
 * Models a shopping cart as a list of SKU-and-quantity entries plus three skuId-keyed maps that
 * are left out of JSON. skuEntries indexes the entries and is updated by setEntries, updateEntry
 * and deleteEntry; skus and skuItems are filled by setItems from each product's SKU list. The
 * static helpers count quantities, check limits and edit entries while keeping that index in step.
 * Adding to or removing from the entries list directly leaves skuEntries stale, which getSkuCount
 * and hasSku would then read.
 */
package com.talrizo.core.bean.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

import app.model.BaseModel;

public class Cart extends BaseModel {

	/**
	 * 购物车中的一项：SKU 及其数量
	 * 
	 * @see Cart#getEntries()
	 *
	 */
	public static class CartEntry extends BaseModel {
		private int skuId;
		private int number;

		public int getNumber() {
			return number;
		}

		public int getSkuId() {
			return skuId;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public void setSkuId(int skuId) {
			this.skuId = skuId;
		}

	}

	/**
	 * Cap on the summed quantity of all entries, checked by enableAddToCart and isFull.
	 */
	private static final int ALL_SKU_MAX = 99;

	public static final CartEntry createCartEntry(int skuId, int number) {
		CartEntry entry = new CartEntry();
		entry.setSkuId(skuId);
		entry.setNumber(number);
		return entry;
	}

	public static final void deleteEntry(Cart cart, int skuId) {
		if (cart != null) {
			if (cart.getEntries() == null) {
				cart.setEntries(new ArrayList<Cart.CartEntry>());
			}
			// 倒序遍历，下标越界时抛出异常结束循环
			try {
				// Walking from the last index means a removal never shifts an entry not yet
				// visited, so every entry with this skuId is removed; an empty list throws at once
				// on index -1.
				int i = cart.getEntries().size() - 1;
				while (true) {
					CartEntry entry = cart.getEntries().get(i);
					if (entry.getSkuId() == skuId) {
						cart.getEntries().remove(i);
						cart.getSkuEntries().remove(skuId);
					}
					i--;
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * True only if the SKU's cart quantity plus count stays within its stock and the cart total
	 * plus count stays within ALL_SKU_MAX. The per-SKU count comes from skuEntries, which is
	 * kept in step with entries.
	 */
	public static final boolean enableAddToCart(Cart cart, ProductSku sku, int count) {
		if (cart == null || sku == null) {
			return false;
		} else {
			long skuCount = getSkuCount(cart, sku.getId());
			// E.g. stock 10 with 8 already in the cart: adding 3 gives 11 and fails, while adding
			// 2 goes on to the cap check.
			if (skuCount + count <= sku.getStock()) {
				// E.g. 97 units across all SKUs plus 3 makes 100, above 99, so the result is
				// false.
				if (count + getAllSkuCount(cart) <= ALL_SKU_MAX) {
					return true;
				}
			}
		}

		return false;
	}

	public static final void fix(Cart cart) {
		if (cart != null && cart.getEntries() != null && cart.getEntries().size() > 0) {
			// 先合并
			Map<Integer, List<CartEntry>> map = new LinkedHashMap<Integer, List<CartEntry>>();
			// Groups the entries by skuId in a linked map, so the merged entries keep the order in
			// which each SKU first appears.
			for (CartEntry entry : cart.getEntries()) {
				List<CartEntry> list = map.get(entry.getSkuId());
				if (list == null) {
					list = new ArrayList<Cart.CartEntry>();
					map.put(entry.getSkuId(), list);
				}
				list.add(entry);
			}
			List<CartEntry> newList = new ArrayList<Cart.CartEntry>();
			for (Map.Entry<Integer, List<CartEntry>> entry : map.entrySet()) {
				CartEntry newEntry = new CartEntry();
				newEntry.setSkuId(entry.getKey());
				for (CartEntry e : entry.getValue()) {
					// E.g. entries (5,2), (7,1), (5,3) become (5,5) and (7,1).
					newEntry.setNumber(newEntry.getNumber() + e.getNumber());
				}
				// A SKU whose summed quantity is zero or negative is left out of the new list.
				if (newEntry.getNumber() > 0) {
					newList.add(newEntry);
				}
			}
			// Goes through setEntries so skuEntries is refreshed; old keys are cleared from
			// that map first.
			cart.getSkuEntries().clear();
			cart.setEntries(newList);
		}
	}

	public static final long getAllSkuCount(Cart cart) {
		int total = 0;
		if (cart != null && cart.getEntries() != null) {
			for (CartEntry entry : cart.getEntries()) {
				total += entry.getNumber();
			}
		}
		return total;
	}

	public static final long getSkuCount(Cart cart, int skuId) {
		if (cart != null && cart.getSkuEntries() != null) {
			// Reads the skuEntries index rather than scanning entries; a SKU missing from the
			// index counts as 0.
			CartEntry e = cart.getSkuEntries().get(skuId);
			if (e != null)
				return e.getNumber();
		}
		return 0;
	}

	public static final boolean hasSku(Cart cart, int skuId) {
		return (cart != null && cart.getSkuEntries() != null && cart.getSkuEntries().get(skuId) != null);
	}

	public static final boolean isFull(Cart cart) {
		// Full at a total of 99 or more; a null cart is never full.
		return cart != null && getAllSkuCount(cart) >= ALL_SKU_MAX;
	}

	/**
	 * With countOn the number is added to the existing quantity, otherwise it replaces it; a
	 * missing SKU starts at 0. No stock or cap check is done here; a new entry is also added to
	 * skuEntries.
	 */
	public static final void updateEntry(Cart cart, int skuId, int number, boolean countOn) {
		if (cart != null) {
			if (cart.getEntries() == null) {
				cart.setEntries(new ArrayList<Cart.CartEntry>());
			}
			CartEntry entry = null;
			// Uses the first entry with this skuId; any later duplicates are left untouched.
			for (CartEntry e : cart.getEntries()) {
				if (e.getSkuId() == skuId) {
					entry = e;
					break;
				}
			}
			if (entry == null) {
				entry = new CartEntry();
				cart.getEntries().add(entry);
				cart.getSkuEntries().put(skuId, entry);
			}
			entry.setSkuId(skuId);
			// E.g. with 2 already held and number 3, countOn gives 5; otherwise the quantity
			// becomes 3.
			entry.setNumber(countOn ? number + entry.getNumber() : number);
		}
	}

	// 按 skuId 索引的 SKU、商品与条目
	@JsonIgnore
	private Map<Integer, ProductSku> skus = new HashMap<Integer, ProductSku>();
	@JsonIgnore
	private Map<Integer, ShopProduct> skuItems = new HashMap<Integer, ShopProduct>();
	@JsonIgnore
	private Map<Integer, CartEntry> skuEntries = new HashMap<Integer, CartEntry>();

	private List<CartEntry> entries;

	private List<ShopProduct> items;

	private long updateTime;

	private Integer userId;

	public List<CartEntry> getEntries() {
		return entries;
	}

	public List<ShopProduct> getItems() {
		return items;
	}

	@JsonIgnore
	public Map<Integer, CartEntry> getSkuEntries() {
		return skuEntries;
	}

	@JsonIgnore
	public Map<Integer, ShopProduct> getSkuItems() {
		return skuItems;
	}

	@JsonIgnore
	public Map<Integer, ProductSku> getSkus() {
		return skus;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setEntries(List<CartEntry> entries) {
		// Later entries with the same skuId overwrite earlier ones in skuEntries, and keys already
		// in the map are not removed.
		this.entries = entries;
		if (this.entries != null) {
			for (CartEntry s : entries) {
				this.skuEntries.put(s.getSkuId(), s);
			}
		}
	}

	public void setItems(List<ShopProduct> items) {
		this.items = items;
		// 装填
		if (this.items != null) {
			// Each non-null SKU of each non-null product goes into skus, with its product in
			// skuItems; keys are never cleared, and a repeated SKU id is overwritten.
			for (ShopProduct i : this.items) {
				if (i != null && i.getSkus() != null) {
					for (ProductSku s : i.getSkus()) {
						if (s != null) {
							this.skus.put(s.getId(), s);
							this.skuItems.put(s.getId(), i);
						}
					}
				}
			}
		}
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
