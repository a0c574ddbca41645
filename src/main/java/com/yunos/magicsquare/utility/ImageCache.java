/*
 * Caches bitmaps decoded from app assets, keyed by path, within a byte budget. getAssetImage
 * returns the cached bitmap or decodes a new one, and counts the use so the image is protected
 * from eviction. finish takes back one use, and the image becomes evictable when the count reaches
 * zero. Each decode adds the new bitmap's bytes to the running total, then evicts the least
 * recently used images that are not in use until the total fits or none can go. Methods that
 * change the maps or counts are synchronized on the instance.
 */
package com.yunos.magicsquare.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ImageCache {

	/**
	 * usedTimes counts getAssetImage calls not yet matched by finish; waitForUsing being true
	 * keeps the item from eviction.
	 */
	class CacheItem{
		Bitmap image = null;
		String imagePath="";
		long lastUseTime = 0;
		int usedTimes=0;
		long imageSize = 0;
		boolean waitForUsing = false;
	};
	
	private Queue<String> cached_image_queue = null;
	/**
	 * The sum of row bytes times height over decoded bitmaps; it drops when an item is released.
	 */
	private long totalCachedSize = 0;
	
	private HashMap<String,String> all_images;
	private HashMap<String,CacheItem> cached_images = new HashMap<String,ImageCache.CacheItem>();
	/**
	 * Maps each bitmap back to its key, so finish and release can work from the Bitmap alone.
	 */
	private HashMap<Bitmap,String> image_map = new HashMap<Bitmap,String>();
	private long  allowCacheSize;
	private boolean needCache = true;
	public ImageCache(long maxAllowedSize){
		allowCacheSize = maxAllowedSize;
		cached_image_queue = new ConcurrentLinkedQueue<String>();
	}


	public HashMap<String,String> getImageMap(){
		return all_images;
	}

	/**
	 * The iterator is rebuilt after each release because release(String) removes the key; the old
	 * iterator would then throw ConcurrentModificationException.
	 */
	public synchronized void release(){
		Iterator<String> it = cached_images.keySet().iterator();
		while(it.hasNext()){
			String imgId = it.next();
			release(imgId);
			it = cached_images.keySet().iterator();
		}
		cached_image_queue.clear();
	}

	public String getImagePath(String resId){
	    return resId;
	}

	public synchronized Bitmap getAssetImage(Context context, String path){
		CacheItem item  = cached_images.get(path);
		// The image is reloaded when the entry is missing or its bitmap was recycled, and the new
		// item replaces the old one.
		if (item==null||item.image.isRecycled()) {
			String imagePath = getImagePath(path);
			if (imagePath==null) {
				return null;
			}
			item = new CacheItem();
			item.imagePath = imagePath;
			item.image = loadImageToCache(context, imagePath);
			// If decoding fails, the item is not stored and null is returned.
			if (item.image!=null) {
				// For example, 400 row bytes and a height of 100 give 40000 bytes.
				item.imageSize = item.image.getRowBytes()*item.image.getHeight();
				cached_images.put(path, item);
				cached_image_queue.offer(path);
				image_map.put(item.image, path);
			}
		}
		item.usedTimes++;
		item.lastUseTime = (new Date()).getTime();
		item.waitForUsing = true;
		return item.image;
	}
	
	public synchronized void finish(Bitmap image){
		if (!needCache) {
			release(image);
			return;
		}
		String key = image_map.get(image);
		if (key!=null) {
			CacheItem item = cached_images.get(key);
			// The identity check stops a stale bitmap, since replaced under the same key, from
			// changing the newer item's count.
			if (item!=null && item.image==image) {
				item.usedTimes--;
				// For example, after two gets and one finish, usedTimes is 1 and the item stays
				// protected; a second finish makes it 0 and evictable.
				item.waitForUsing = item.usedTimes > 0;
			}
		}
	}
	
	/**
	 * An unknown bitmap yields a null key, which release(String) ignores.
	 */
	public void release(Bitmap image){
		String key = image_map.get(image);
		release(key);
	}
	
	public synchronized void release(String path){
		if (path!=null) {
			CacheItem item = cached_images.get(path);
			if (item!=null) {
				// The bitmap is recycled even if it is still marked in use, so holders must not
				// draw it afterwards.
				item.image.recycle();
				Log.i("", "recycle image:"+path);
				totalCachedSize -= item.imageSize;
			}
			cached_images.remove(path);
			
		}
	}
	
	private synchronized Bitmap loadImageToCache(Context context, String imagePath){
		AssetManager asm = context.getAssets();
		Bitmap tmp = null;
		try {
			InputStream in = asm.open(imagePath);
			tmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The size is counted before the new item enters the map, so the eviction loop below
		// cannot pick the image just loaded.
		if (tmp != null ) {
			long imageSize = tmp.getRowBytes() * tmp.getHeight();
			totalCachedSize += imageSize;
		}

		// evict least recently used images until the cache fits or nothing is evictable
		while (totalCachedSize > allowCacheSize) {
			// The loop stops when every cached item is in use, so the total may stay above the
			// budget.
			if (!deleteLeastImageByLastUsed()) {
				break;
			}
		}
		return tmp;
	}
	
	private boolean deleteLeastImageByLastUsed(){
		String[] keys = cached_images.keySet().toArray(new String[0]);
		long minTime = Long.MAX_VALUE;
		String minKey = null;
		for (String key:keys){
			CacheItem item = cached_images.get(key);
			// Items in use are skipped; among the rest the smallest lastUseTime wins, and on a tie
			// the first one found is kept.
			if (item.waitForUsing) {
				continue;
			}
			if (item.lastUseTime<minTime) {
				minTime = item.lastUseTime;
				minKey = key;
			}
		}
		
		if (minKey!=null) {
			release(minKey);
			return true;
		}
		return false;
	}
	
}
