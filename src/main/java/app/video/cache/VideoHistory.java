/*
 * Tracks a short list of recently announced video ids, each stamped with the time it was recorded.
 * update adds unseen ids, sorts by id from largest to smallest, and keeps only the first three.
 * trim drops entries older than a threshold or stamped in the future. isNew and removeNew look up
 * and remove entries by id. Every method that touches the set is synchronized on the instance,
 * except the getter and setter of the set itself.
 */
package app.video.cache;

import app.model.BaseModel;

import com.talrizo.core.data.IndexedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class VideoHistory extends BaseModel {
    public static class VideoEntry extends BaseModel {
        int videoId;
        long updateTime;

        /**
         * Equality and hashing use both the id and the time, so two entries with the same id but
         * different times are distinct.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof VideoEntry && videoId == ((VideoEntry)o).videoId && updateTime == ((VideoEntry)o).updateTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getVideoId() {
            return videoId;
        }

        @Override
        public int hashCode() {
            // Hashes the text "videoId_updateTime", which matches the two fields compared in
            // equals.
            return (videoId + "_" + updateTime).hashCode();
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }
    }

    private IndexedSet<VideoEntry> videos = new IndexedSet<VideoEntry>();

    @JsonIgnore
    public synchronized boolean clear() {
        // Reports whether anything was actually removed, so callers can skip saving an empty set
        // again.
        boolean hasContent = videos.size()>0;
        videos.clear();
        return hasContent;
    }

    @JsonIgnore
    public synchronized List<Integer> getAllIds() {
        List<Integer> ids=new ArrayList<Integer>();
        for(VideoEntry entry:videos) {
            ids.add(entry.videoId);
        }
        return ids;
    }

    public IndexedSet<VideoEntry> getVideos() {
        return videos;
    }

    /**
     * True when any entry has this id, whatever its time.
     */
    @JsonIgnore
    public synchronized boolean isNew(int videoId) {
        for(int i=0; i<videos.size(); i++) {
            VideoEntry entry = videos.get(i);
            if(entry.getVideoId() == videoId) {
                return true;
            }
        }
        return false;
    }

    @JsonIgnore
    public synchronized boolean removeNew(int videoId) {
        boolean changed = false;
        // Walks backwards so that removing index i does not shift entries that have not been
        // visited yet.
        for(int i=videos.size()-1; i>=0; i--) {
            VideoEntry entry = videos.get(i);
            if(entry.getVideoId() == videoId) {
                videos.remove(i);
                changed = true;
            }
        }
        return changed;
    }

    public void setVideos(IndexedSet<VideoEntry> videos) {
        this.videos = videos;
    }

    @JsonIgnore
    public synchronized int size() {
        return videos.size();
    }

    @JsonIgnore
    public synchronized boolean trim(long threshold) {
        boolean changed = false;
        long now = System.currentTimeMillis();
        for(int i=videos.size()-1; i>=0; i--) {
            VideoEntry entry = videos.get(i);
            // Also drops entries stamped later than now, such as ones written under a clock that
            // was set ahead.
            if(entry.getUpdateTime()<threshold || entry.getUpdateTime()>now) {
                videos.remove(i);
                changed = true;
            }
        }
        return changed;
    }

    @JsonIgnore
    public synchronized void update(Collection<Integer> videoIds) {
        long now = System.currentTimeMillis();
        for(Integer videoId:videoIds) {
            // Ids already present keep their original time; the check relies on the instance lock
            // being reentrant.
            if(isNew(videoId)) {
                continue;
            }

            // Every id added in one call gets the same time stamp.
            VideoEntry entry = new VideoEntry();
            entry.videoId = videoId;
            entry.updateTime = now;
            videos.add(entry);
        }

        // Orders entries by video id, largest first, regardless of time.
        videos.sort(new Comparator<VideoEntry>() {
            @Override
            public int compare(VideoEntry o1, VideoEntry o2) {
                if(o1.getVideoId()<o2.getVideoId()) {
                    return 1;
                }
                else if(o1.getVideoId()==o2.getVideoId()) {
                    return 0;
                }
                else {
                    return -1;
                }
            }
        });

        // Keeps the three largest ids; for example, existing {5} updated with [9, 2, 7] sorts to
        // 9, 7, 5, 2 and drops 2.
        while(videos.size() > 3) {
            videos.remove(videos.size()-1);
        }
    }
}
