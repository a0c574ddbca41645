/*
 * Keeps up to 2000 user profiles in memory, each valid for two days from when it was last stored,
 * and evicts the least recently used one when the limit is passed. A ConcurrentHashMap holds the
 * entries by id, and a linked list of the same ids records use order, oldest first. Both are
 * changed together under one mutex so they stay in step. get and put move an id to the tail of the
 * list, so the head is always the next to evict. The search methods check hinted ids first and can
 * then scan every cached entry.
 */
package app.user.cache;

import app.model.BaseModel;
import app.model.UserProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

public class UserCache extends BaseModel{

    /**
     * Pairs a profile with the absolute wall-clock time, in milliseconds, after which get treats
     * it as gone.
     */
    private static class ExpiringUser extends BaseModel {
        private UserProfile user;
        private long expireTime;

        public long getExpireTime() {
            return expireTime;
        }
        public UserProfile getUser() {
            return user;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }


        public void setUser(UserProfile user) {
            this.user = user;
        }
    }

    private static final UserCache instance = new UserCache();

    /**
     * The app's one cache of user profiles, which app.main.core.manager.user.UserManager loads
     * from disk and fills.
     */
    public static UserCache getInstance() {
        return instance;
    }

    private static final int MAX = 2000;

    /**
     * Two days in milliseconds: 2 × 24 × 3,600,000 = 172,800,000.
     */
    private static final long effectiveDuration = 2 * (1L * 24 * 3600000L);

    /**
     * Use order of cached ids, least recently used at the head; put evicts from the head.
     */
    private LinkedList<Long> ids = new LinkedList<Long>();

    private Map<Long, ExpiringUser> users = new ConcurrentHashMap<Long, ExpiringUser>();

    /**
     * Guards ids and users as a pair; the concurrent map alone cannot keep the map and the list
     * consistent.
     */
    private Object mutex = new Object();

    @JsonIgnore
    public void clear() {
        synchronized(mutex) {
            users.clear();
            ids.clear();
        }
    }

    @JsonIgnore
    public UserProfile get(long id) {
        Long nid = id;
        synchronized(mutex) {
            // The id is taken off the list first, so an expired or missing entry leaves no id
            // behind, and a live one is re-added at the tail.
            ids.remove(nid);
            ExpiringUser user = users.get(nid);
            if(user!=null) {
                // An expired entry is dropped from the map and the call falls through to return
                // null.
                if(user.getExpireTime() < System.currentTimeMillis()) {
                    users.remove(nid);
                }
                else {
                    UserProfile ret = user.getUser();
                    ids.add(nid);
                    return ret;
                }
            }
        }
        return null;
    }

    public LinkedList<Long> getIds() {
        return ids;
    }

    public Map<Long, ExpiringUser> getUsers() {
        return users;
    }

    @JsonIgnore
    public void put(UserProfile user) {
        // Profiles with no id (0) are never cached.
        if(user==null || user.getId() == 0) {
            return;
        }

        ExpiringUser expinguUser = new ExpiringUser();
        expinguUser.setUser(user);
        expinguUser.setExpireTime(System.currentTimeMillis() + effectiveDuration);

        synchronized(mutex) {
            users.put(user.getId(), expinguUser);
            // Removing before adding moves an existing id to the tail instead of listing it twice.
            ids.remove(user.getId());
            ids.add(user.getId());
            // Each put adds at most one id, so evicting one head entry keeps the size at MAX; for
            // example, the 2001st distinct id evicts the oldest one.
            if(ids.size() > MAX) {
                Long first = ids.removeFirst();
                users.remove(first);
            }
        }
    }

    /**
     * Hinted ids come first, in hint order, with duplicates skipped through usedIds; then every
     * other cached profile that matches the keywords is added.
     */
    public List<UserProfile> searchAll(String searchKeywords, List<Long> ... hintsList) {
        List<UserProfile> users=new LinkedList<UserProfile>();
        Set<Long> usedIds = new HashSet<Long>();
        if(hintsList!=null && hintsList.length>0) {
            for(List<Long> hints:hintsList) {
                if(hints!=null && hints.size()>0) {
                    for(Long id:hints) {
                        if(id==null) {
                            continue;
                        }

                        if(usedIds.contains(id)) {
                            continue;
                        }

                        // Going through get refreshes each hinted id's recency and drops it if it
                        // has expired.
                        UserProfile item = get(id);
                        if(UserProfile.isMatchKeywords(item, searchKeywords)) {
                            users.add(item);
                            usedIds.add(id);
                        }
                    }
                }
            }
        }

        // The local list is named users too, so the map field must be reached as this.users.
        List<ExpiringUser> userList;
        // Copying the values under the mutex gives a stable snapshot; this pass reads entries
        // directly, without the expiry check that get applies.
        synchronized (mutex) {
            userList = new ArrayList<ExpiringUser>(this.users.values());
        }

        for(ExpiringUser ei:userList) {
            UserProfile item = ei.getUser();
            if(!usedIds.contains(item.getId()) && UserProfile.isMatchKeywords(item, searchKeywords)) {
                users.add(item);
                usedIds.add(item.getId());
            }
        }

        return new ArrayList<UserProfile>(users);
    }


    /**
     * Same as the hint pass of searchAll, without the scan of the rest of the cache.
     */
    public List<UserProfile> searchFromHints(String searchKeywords, List<Long> ... hintsList) {
        List<UserProfile> users=new LinkedList<UserProfile>();
        Set<Long> usedIds = new HashSet<Long>();
        if(hintsList!=null && hintsList.length>0) {
            for(List<Long> hints:hintsList) {
                if(hints!=null && hints.size()>0) {
                    for(Long id:hints) {
                        if(id==null) {
                            continue;
                        }

                        if(usedIds.contains(id)) {
                            continue;
                        }

                        UserProfile item = get(id);
                        if(UserProfile.isMatchKeywords(item, searchKeywords)) {
                            users.add(item);
                            usedIds.add(id);
                        }
                    }
                }
            }
        }

        return new ArrayList<UserProfile>(users);
    }



    @JsonIgnore
    public void set(UserCache cache) {
        if(cache == null || cache.getUsers()==null || cache.getIds() == null) {
            return;
        }
        synchronized(mutex) {
            users = cache.getUsers();
            ids = cache.getIds();
        }
    }

    public void setIds(LinkedList<Long> ids) {
        this.ids = ids;
    }

    public void setUsers(Map<Long, ExpiringUser> users) {
        this.users = users;
    }
}
