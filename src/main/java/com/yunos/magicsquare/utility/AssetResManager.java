/*
 * Gives shared access to one ImageCache of bitmaps decoded from assets. Callers fetch an image by
 * asset path, or by an id that is first turned into a path. They then either call
 * finishUsingImage, which makes the image evictable once its uses are returned, or release it,
 * which recycles it at once. All caching work is passed on to the ImageCache.
 */
package com.yunos.magicsquare.utility;

import android.content.Context;
import android.graphics.Bitmap;

public class AssetResManager {

    public interface ResourceLoadListener{
        public void loadComplete(int sessionid, int width, int height);
        public void loadComplete(int sessionid, float width);
        public void loadFinished(int sessionid, String resName);
        public void loadFailed(int sessionid, String resName);
    }

    private static AssetResManager manager = null;

    private ImageCache imageCache;

    /**
     * The instance is created on the first call, and later calls return that same instance.
     */
    public static AssetResManager getManager() {
        if (manager == null) {
            manager = new AssetResManager();
        }
        return manager;
    }

    public AssetResManager(){
        // The argument becomes ImageCache's allowCacheSize, which is compared with the summed byte
        // sizes of decoded bitmaps.
        imageCache = new ImageCache(20);
    }

    public boolean init(long maxMemory){
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        // Recycles every cached bitmap before the object is reclaimed.
        cleanup();
        super.finalize();
    }

    public void cleanup(){
        imageCache.release();
    }

    public Bitmap getImage(Context context, String path){
        return imageCache.getAssetImage(context, path);
    }

    public Bitmap getImageById(Context context, String resId){
        return imageCache.getAssetImage(context, imgIdtoPath(resId));
    }

    // "dir_name" -> "dir/name.png"
    public String imgIdtoPath(String imgId){
        String tmp;
        tmp = imgId.toLowerCase();
        // Only the first underscore splits, so "Icons_Home_Big" gives "icons/home_big.png"; an id
        // with no underscore gives pos -1, and substring throws StringIndexOutOfBoundsException.
        int pos = tmp.indexOf("_");
        String resPath = tmp.substring(0, pos) + "/" + tmp.substring(pos+1, tmp.length()) + ".png";
        
        return resPath;
    }

    public void releaseImage(Bitmap image){
        imageCache.release(image);
    }

    /**
     * Returns one use of the image, so it stays cached but can be evicted once no uses remain;
     * releaseImage recycles it at once.
     */
    public void finishUsingImage(Bitmap image){
        imageCache.finish(image);
    }

    public void releaseImage(String imgId){
        imageCache.release(imgId);
    }

    public String getImagePath(String id){
        return imageCache.getImagePath(id);
    }
}
