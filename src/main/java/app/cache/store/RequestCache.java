/*
 * Keeps one process-wide byte store for request data, created lazily by init and torn down by
 * release or destroy. Until init has run with a Context, and again after release, loadBytes
 * returns null and saveBytes, trim and flush do nothing. Store failures are swallowed, so callers
 * see a miss rather than an exception.
 */
package app.cache.store;

import android.content.Context;

import com.talrizo.core.app.AppManager;

import java.io.File;

public class RequestCache {

    private static RequestCache instance = new RequestCache();

    public static RequestCache getInstance() {
        return instance;
    }

    private KeyValueStore cache;

    private RequestCache() {
        super();
    }

    /**
     * A second call keeps the existing store, and only a null store leads to creation.
     */
    public synchronized void init(Context context) {
        if(cache==null) {
            createCache(context);
        }
    }
    public synchronized void destroy() {
        try{
            if(cache!=null) cache.destroy();
        }catch (Exception ex){}
    }
    /**
     * Nulling the field lets a later init build a fresh store.
     */
    public synchronized void release() {
        if(cache!=null) cache.release();
        cache = null;
    }

    public void trim() {
        try{
            if(cache!=null) cache.store();
        }catch (Throwable ex){}
    }

    private void createCache(Context context) {

        // The external cache folder is tried first and used only if it exists, or can be created,
        // and is writable.
        File rootFile = new File(context.getExternalCacheDir(), "TalriZo/cache");
        try{
            if(!rootFile.exists()) rootFile.mkdirs();
            if(rootFile.exists() && rootFile.canWrite()) cache = new LargeDataFileStore(0, rootFile, "TalriZo/cache", (short) 20, (short) 2, AppManager.getInstance().isDebugMode() ? 128*1024 : 64*1024);
        }catch(Exception ex){
        }
        // This is reached when the external folder was unusable or construction threw. The
        // internal cache dir is then used with 10 in place of 20 as the fourth argument.
        if(cache==null) {
            // fall back to the internal cache directory
            rootFile = context.getCacheDir();
            cache = new LargeDataFileStore(0, rootFile, "TalriZo/cache", (short) 10, (short) 2, AppManager.getInstance().isDebugMode() ? 128*1024 : 64*1024);
        }
        cache.initialize();
    }

    public synchronized void flush() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Any Throwable from the store is reported as null, the same as a missing key.
     */
    public byte[] loadBytes(String key) {
        byte[] bs = null;
        try {
            if(cache!=null) bs = cache.get(key);
        } catch (Throwable t) {
            bs = null;
        }
        return bs;
    }

    public void saveBytes(String key, byte[] bytes) {
        try {
            if(cache!=null) cache.put(key, bytes);
        } catch (Throwable t) {
        }
    }
}
