/*
 * Keeps a list of purchase records in a single process-wide instance and mirrors the list to file
 * storage under KEY_FILE_PURCHASE_CACHE. Each record holds an order id, a pay-way code and a
 * creation time. onInitialize loads the saved records and marks the module initialized. Each add
 * or removal changes the list under the instance lock and then rewrites the whole list to storage.
 */
package app.purchase;

import android.content.Context;

import app.cache.ModuleInitializer;
import app.model.BaseModel;

import com.talrizo.core.util.FileStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PurchaseManager extends ModuleInitializer{
	
	static class PurchaseInfo extends BaseModel{

		private long orderId;
		private int payWay;
		/**
		 * Defaults to the construction time, so each new record is stamped when it is created.
		 */
		private long time = System.currentTimeMillis();
		
		/**
		 * @return the orderId
		 */
		public long getOrderId() {
			return orderId;
		}
		/**
		 * @return the payWay
		 */
		public int getPayWay() {
			return payWay;
		}
		/**
		 * @return the time
		 */
		public long getTime() {
			return time;
		}
		/**
		 * @param orderId the orderId to set
		 */
		public void setOrderId(long orderId) {
			this.orderId = orderId;
		}
		/**
		 * @param payWay the payWay to set
		 */
		public void setPayWay(int payWay) {
			this.payWay = payWay;
		}
		/**
		 * @param time the time to set
		 */
		public void setTime(long time) {
			this.time = time;
		}
		
		
	}
	
	
	private final static PurchaseManager instance = new PurchaseManager();

	public static PurchaseManager getInstance() {
		return instance;
	}
	
	List<PurchaseInfo> purchaseInfos = new ArrayList<PurchaseInfo>();
	
	boolean loaded = false;
	
	public void addPurchaseInfo(Context context, long orderId, Collection<Integer> payWays, int payWay) {
		synchronized (this) {
			PurchaseInfo pi = new PurchaseInfo();
			pi.setOrderId(orderId);
			pi.setPayWay(payWay);
			this.purchaseInfos.add(pi);
		}
		// The whole list is written back after each addition.
		this.save(context);
	}
	/**
	 * For each id, removes only the first record with that order id. Ids with no matching record
	 * are skipped.
	 */
	private void removePurchaseInfo(Context context, Collection<Long> orderIds) {
		synchronized (this) {
			try{
				for(Long orderId : orderIds){
					for(int i=0;i<this.purchaseInfos.size();i++){
						if(this.purchaseInfos.get(i).getOrderId()==orderId){
							this.purchaseInfos.remove(i);
							break;
						}
					}
				}
			}catch(Exception e){
			}
		}
		this.save(context);
	}
	
	@Override
	protected boolean isInitialized() {
		return loaded;
	}

	private void save(Context context) {
		FileStorage.writeObject(context, "KEY_FILE_PURCHASE_CACHE", this.purchaseInfos);
	}

	@Override
	protected void onInitialize(Context context) {
		// Set before storage is read, so isInitialized reports true even when nothing was saved.
		// Loaded records are appended after any records already in memory.
		loaded = true;
		List<PurchaseInfo> ps = FileStorage.loadList(context, "KEY_FILE_PURCHASE_CACHE", PurchaseInfo.class);
		if(ps!=null){
			this.purchaseInfos.addAll(ps);
		}
	}
	
	
}
