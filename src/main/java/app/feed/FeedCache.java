package app.feed;

import app.model.BaseModel;
import app.model.Banner2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Banner cache: ids keeps insertion order, allCache maps id to banner, tagKeyMap maps tag to id.
 */
public class FeedCache extends BaseModel {

    private LinkedHashSet<Long> ids = new LinkedHashSet<Long>();
    private Map<String, Long> tagKeyMap = new ConcurrentHashMap<String, Long>();
    private Map<Long, Banner2> allCache = new ConcurrentHashMap<Long, Banner2>();

    @JsonIgnore
    public void setAll(FeedCache cache) {
        synchronized (this) {
            // Done under the lock so readers never see a partly replaced cache.
            ids.clear();
            allCache.clear();
            tagKeyMap.clear();
            if (cache != null) {
                ids.addAll(cache.ids);
                allCache.putAll(cache.allCache);
                tagKeyMap.putAll(cache.tagKeyMap);
            }
        }
    }

    @JsonIgnore
    public void clear() {
        // Like the other writers this takes the lock.
        synchronized (this) {
            ids.clear();
            allCache.clear();
            tagKeyMap.clear();
        }
    }

    @JsonIgnore
    public void setAll(List<Banner2> banners) {
        synchronized (this) {
            allCache.clear();
            ids.clear();
            tagKeyMap.clear();
            // putAll takes the same lock again; Java locks are reentrant, so this does not block.
            putAll(banners);
        }
    }

    @JsonIgnore
    public void put(Banner2 banner) {
        if (banner != null) {
            synchronized (this) {
                ids.add(banner.getId());
                allCache.put(banner.getId(), banner);
                // A later banner with the same tag replaces the earlier tag mapping; both stay in
                // ids and allCache.
                tagKeyMap.put(banner.getTag(), banner.getId());
            }
        }
    }

    @JsonIgnore
    public void putAll(List<Banner2> banners) {
        if (banners != null) {
            synchronized (this) {
                for (Banner2 banner : banners) {
                    ids.add(banner.getId());
                    allCache.put(banner.getId(), banner);
                    tagKeyMap.put(banner.getTag(), banner.getId());
                }
            }
        }
    }

    @JsonIgnore
    public Banner2 get(long id) {
        return allCache.get(id);
    }

    @JsonIgnore
    public Banner2 get(String tag) {
        Banner2 banner2 = null;
        if (tag != null) {
            Long aLong = tagKeyMap.get(tag);
            if (aLong != null) {
                banner2 = allCache.get(aLong);
            }
        }
        return banner2;
    }

    @JsonIgnore
    public List<Banner2> getAll() {
        List<Banner2> list = new ArrayList<Banner2>();
        synchronized (this) {
            for (Long id : ids) {
                Banner2 banner = allCache.get(id);
                if (banner != null)
                    list.add(banner);
            }
        }
        return list;
    }

    public LinkedHashSet<Long> getIds() {
        return ids;
    }

    public void setIds(LinkedHashSet<Long> ids) {
        this.ids = ids;
    }

    public Map<String, Long> getTagKeyMap() {
        return tagKeyMap;
    }

    public void setTagKeyMap(Map<String, Long> tagKeyMap) {
        this.tagKeyMap = tagKeyMap;
    }

    public Map<Long, Banner2> getAllCache() {
        return allCache;
    }

    public void setAllCache(Map<Long, Banner2> allCache) {
        this.allCache = allCache;
    }
}
