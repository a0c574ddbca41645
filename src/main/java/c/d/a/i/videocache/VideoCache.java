/*
 * Keeps one process-wide map from video id to Video, fills it from a list saved on disk or from
 * the video service, and answers lookups by id, by a list of ids or by file URL. Every read and
 * change of the map happens under the instance lock. A fetch goes through request, which adds the
 * videos of a successful response to the map, writes a copy of the whole map back to disk, then
 * hands the response on to the caller's callback.
 */
package c.d.a.i.videocache;

import android.content.Context;

import app.api.response.BaseResponse;
import app.api.response.VideosResponse;
import app.api.video.list.GetAllVideos;
import app.api.video.list.GetVideos;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.Video;

import com.talrizo.core.util.FileStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos fetched from the video service, by id, kept on disk under KEY_FILE_VIDEOS_3.
 */
public class VideoCache {
    /**
     * Changing this name makes loadFromDisk miss every list saved under the old one.
     */
    private static final String KEY_FILE = "KEY_FILE_VIDEOS_3";
    private static final VideoCache instance = new VideoCache();

    /**
     * Insertion order is kept, and putting an id again keeps its first place, so the saved list
     * and values() scans follow the order in which ids first arrived.
     */
    private final Map<Integer, Video> videos = new LinkedHashMap<Integer, Video>();

    public static VideoCache getInstance() {
        return instance;
    }

    /**
     * Merges into the map without clearing it; a saved video replaces an in-memory one with the
     * same id.
     */
    public synchronized void loadFromDisk(Context context) {
        List<Video> list = FileStorage.loadList(context, KEY_FILE, Video.class);
        if (list != null) {
            for (Video v : list) videos.put(v.getId(), v);
        }
    }

    public synchronized void clear(Context context) {
        videos.clear();
        FileStorage.deleteFiles(context, KEY_FILE);
    }

    public synchronized Video getVideoById(int id) {
        return videos.get(id);
    }

    /**
     * The cached videos among the ids, in their order; ids not cached are left out.
     */
    public synchronized List<Video> getCachedVideos(List<Integer> ids) {
        List<Video> list = new ArrayList<Video>();
        if (ids != null) {
            for (Integer id : ids) {
                Video v = videos.get(id);
                if (v != null) list.add(v);
            }
        }
        return list;
    }

    /**
     * Linear scan in insertion order; if two videos share a file, the one inserted first is
     * returned.
     */
    public synchronized Video getVideoByFile(String url) {
        if (url == null) return null;
        for (Video v : videos.values()) {
            if (url.equals(v.getFile())) return v;
        }
        return null;
    }

    public void requestAllVideo(Context context, RequestTask.ResultCallback<VideosResponse> callback) {
        request(context, new GetAllVideos(context), callback);
    }

    public void requestVideos(Context context, List<Integer> ids, RequestTask.ResultCallback<VideosResponse> callback) {
        request(context, new GetVideos(context, ids), callback);
    }

    // Videos of a successful response are cached and saved before the callback runs.
    private void request(final Context context, BaseRequest request, final RequestTask.ResultCallback<VideosResponse> callback) {
        RequestTask.execute(request, VideosResponse.class, new RequestTask.ResultCallback<VideosResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, VideosResponse videosResponse) {
                if (BaseResponse.isSuccess(videosResponse) && videosResponse.getVideos() != null) {
                    List<Video> all;
                    // The copy is taken under the lock so that the disk write below runs without
                    // holding it.
                    synchronized (VideoCache.this) {
                        for (Video v : videosResponse.getVideos()) videos.put(v.getId(), v);
                        all = new ArrayList<Video>(videos.values());
                    }
                    FileStorage.writeObject(context, KEY_FILE, all);
                }
                // Runs for failed responses too, passing on whatever videosResponse RequestTask
                // delivered.
                if (callback != null) callback.actionFinished(request, response, videosResponse);
            }
        });
    }
}
