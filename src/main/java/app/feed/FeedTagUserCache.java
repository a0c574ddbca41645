/*
 * Caches FeedTagUser entries by id and keeps two ordered id indexes, one per tag and one per user,
 * plus a set of every id seen through those indexes. Writers change the maps under the object's
 * monitor, and the list readers take the same lock while resolving ids through the cache, so a
 * reader never sees a half-rewritten index. Depending on the isPre flag, a page of results either
 * rebuilds or extends a tag or user index.
 */
package app.feed;

import app.model.BaseModel;
import app.model.FeedTagUser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedTagUserCache extends BaseModel {

    private Map<Long, List<Long>> userFeedTagUsers = new ConcurrentHashMap<Long, List<Long>>();
    private Map<Long, List<Long>> tagFeedTagUsers = new ConcurrentHashMap<Long, List<Long>>();
    private LinkedHashSet<Long> feedTagUserIds = new LinkedHashSet<Long>();

    private Map<Long, FeedTagUser> cache = new ConcurrentHashMap<Long, FeedTagUser>();

    /**
     * Copies the three maps from another cache, or empties them when given null. feedTagUserIds
     * keeps its current contents.
     */
    public void setAll(FeedTagUserCache cache) {
        synchronized (this) {
            this.cache.clear();
            userFeedTagUsers.clear();
            tagFeedTagUsers.clear();
            if (cache != null) {
                userFeedTagUsers.putAll(cache.userFeedTagUsers);
                tagFeedTagUsers.putAll(cache.tagFeedTagUsers);
                this.cache.putAll(cache.cache);
            }
        }
    }

    /**
     * Indexes users by tag: isPre true replaces the tag's list and false appends to it. Only users
     * whose tag id matches are cached or listed. For example, list [10,11] for tag 4 plus users 12
     * (tag 4) and 13 (tag 5) becomes [10,11,12] when appending and [12] when replacing, and 13 is
     * dropped.
     */
    public void setUserTags(List<FeedTagUser> tagUsers, long tagId, boolean isPre) {
        if (tagUsers != null) {
            synchronized (this) {
                List<Long> list = tagFeedTagUsers.get(tagId);
                if (list != null) {
                    if (isPre) {
                        list.clear();
                    }
                } else {
                    list = new ArrayList<Long>();
                }
                for (FeedTagUser user : tagUsers) {
                    if (user.getTagId() == tagId) {
                        list.add(user.getId());
                        cache.put(user.getId(), user);
                        if (!feedTagUserIds.contains(user.getId()))
                            feedTagUserIds.add(user.getId());
                    }
                }
                // Putting the list back covers the case where it was just created.
                tagFeedTagUsers.put(tagId, list);
            }
        }
    }

    /**
     * Works like setUserTags, but is keyed by user id and filters on each entry's user id.
     */
    public void setTagUsers(List<FeedTagUser> tagUsers, long userId, boolean isPre) {
        if (tagUsers != null) {
            synchronized (this) {
                List<Long> list = userFeedTagUsers.get(userId);
                if (list != null) {
                    if (isPre) {
                        list.clear();
                    }
                } else {
                    list = new ArrayList<Long>();
                }
                for (FeedTagUser user : tagUsers) {
                    if (user.getUserId() == userId) {
                        list.add(user.getId());
                        cache.put(user.getId(), user);
                        if (!feedTagUserIds.contains(user.getId()))
                            feedTagUserIds.add(user.getId());
                    }
                }
                userFeedTagUsers.put(userId, list);
            }
        }
    }

    /**
     * Like the other writers this takes the lock.
     */
    public void clear() {
        synchronized (this) {
            userFeedTagUsers.clear();
            tagFeedTagUsers.clear();
            feedTagUserIds.clear();
            cache.clear();
        }
    }

    /**
     * Only fills the lookup map, so the entry shows up in the list readers only if its id already
     * sits in a tag or user index.
     */
    public void put(FeedTagUser user) {
        if (user != null) {
            synchronized (this) {
                cache.put(user.getId(), user);
            }
        }
    }

    public FeedTagUser getFeedTagUserById(long id) {
        return cache.get(id);
    }

    /**
     * Returns a new list in index order, skipping ids with no cached entry; an unknown user gives
     * an empty list.
     */
    public List<FeedTagUser> getFeedTagUsersByUserId(long userId) {
        List<FeedTagUser> users = new ArrayList<FeedTagUser>();
        synchronized (this) {
            List<Long> idList = userFeedTagUsers.get(userId);
            if (idList != null && idList.size() > 0) {
                for (Long id : idList) {
                    FeedTagUser feedTagUser = cache.get(id);
                    if (feedTagUser != null)
                        users.add(feedTagUser);
                }
            }
        }
        return users;
    }

    public List<FeedTagUser> getFeedTagUsersByTagId(long tagId) {
        List<FeedTagUser> users = new ArrayList<FeedTagUser>();
        synchronized (this) {
            List<Long> idList = tagFeedTagUsers.get(tagId);
            if (idList != null && idList.size() > 0) {
                for (Long id : idList) {
                    FeedTagUser feedTagUser = cache.get(id);
                    if (feedTagUser != null)
                        users.add(feedTagUser);
                }
            }
        }
        return users;
    }
}
