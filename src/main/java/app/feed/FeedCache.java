/*
 * Holds tag banners in three linked collections: an ordered id set, an id-to-banner map and a
 * tag-to-id map, which every writer updates together under the object's monitor. Reads by id or
 * tag go straight to the concurrent maps, while getAll walks the id set under the lock to return
 * banners in insertion order. The @JsonIgnore markers keep the bulk helpers out of Jackson's
 * property mapping, so the plain getters and setters of the three collections form the serialized
 * shape.
 */
package app.feed;

import app.model.BaseModel;
import app.model.TagBanner;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

public class FeedCache extends BaseModel {

    /**
     * Keeps first-insertion order: putting an existing id again replaces the banner but leaves its
     * place, so ids [3,7] stay [3,7] after a new banner 3.
     */
    private LinkedHashSet<Long> ids = new LinkedHashSet<Long>();
    private Map<String, Long> tagKeyMap = new ConcurrentHashMap<String, Long>();
    private Map<Long, TagBanner> allCache = new ConcurrentHashMap<Long, TagBanner>();

    @JsonIgnore
    public void setAll(FeedCache cache) {
        // A null source just empties this cache.
        synchronized (this) {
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
    public void setAll(List<TagBanner> banners) {
        synchronized (this) {
            allCache.clear();
            ids.clear();
            tagKeyMap.clear();
            // putAll takes the same monitor again, which Java's reentrant locks allow, so the
            // clear and refill look like one step to other locked callers.
            putAll(banners);
        }
    }

    @JsonIgnore
    public void put(TagBanner banner) {
        if (banner != null) {
            synchronized (this) {
                ids.add(banner.getId());
                allCache.put(banner.getId(), banner);
                // The tag must not be null, since ConcurrentHashMap rejects null keys.
                tagKeyMap.put(banner.getTag(), banner.getId());
            }
        }
    }

    @JsonIgnore
    public void putAll(List<TagBanner> banners) {
        if (banners != null) {
            synchronized (this) {
                for (TagBanner banner : banners) {
                    ids.add(banner.getId());
                    allCache.put(banner.getId(), banner);
                    tagKeyMap.put(banner.getTag(), banner.getId());
                }
            }
        }
    }

    @JsonIgnore
    public TagBanner get(long id) {
        return allCache.get(id);
    }

    @JsonIgnore
    public TagBanner get(String tag) {
        TagBanner banner = null;
        // This check comes first because ConcurrentHashMap.get throws on a null key. An unknown
        // tag, or a tag whose id has no banner, also yields null.
        if (tag != null) {
            Long aLong = tagKeyMap.get(tag);
            if (aLong != null) {
                banner = allCache.get(aLong);
            }
        }
        return banner;
    }

    @JsonIgnore
    public List<TagBanner> getAll() {
        List<TagBanner> list = new ArrayList<TagBanner>();
        synchronized (this) {
            for (Long id : ids) {
                TagBanner banner = allCache.get(id);
                // Ids without a banner are skipped rather than added as null.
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

    public Map<Long, TagBanner> getAllCache() {
        return allCache;
    }

    public void setAllCache(Map<Long, TagBanner> allCache) {
        this.allCache = allCache;
    }
}
