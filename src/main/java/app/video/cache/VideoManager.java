/*
 * Acts as the single entry point for video data: lookups are served from the video cache where
 * possible, and only missing ids are requested from the server. It also picks a CDN host and
 * rewrites URLs to use it, and keeps the VideoHistory of newest videos, saved to file storage.
 * onInitialize loads the cache, the chosen CDN and the history. The CDN list is loaded lazily from
 * SystemConfig and is cleared when a config update event arrives, so the next read reloads it. The
 * fetch and query methods merge cached and fetched videos into a single response before calling
 * back.
 */
package app.video.cache;

import android.content.Context;

import app.api.response.AddTrainResponse;
import app.api.response.BaseResponse;
import app.api.response.ChannelListResponse;
import app.api.response.VideosResponse;
import app.api.video.channel.GetChannels;
import app.api.video.list.GetRecommendVideo;
import app.cache.ModuleInitializer;
import app.cache.SimpleCache;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.BackgroundExecutor;
import app.config.SystemConfig;
import app.model.CdnInfo;
import app.model.Video;
import app.model.plan.CourseItem;
import app.model.plan.CourseItemList;
import app.net.api.SignedRequest;
import app.plan.DayPlan;
import app.plan.PlanSummary;
import app.plan.PlanTask;

import c.d.a.i.videocache.VideoCache;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.DeepLinkUtil;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.FileStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoManager extends ModuleInitializer implements EventBus.EventListener {

    private static final VideoManager instance = new VideoManager();

    private CdnInfo currentCdn;

    private VideoCache videoRepository = VideoCache.getInstance();
    private VideoHistory newestVideos = new VideoHistory();
    private boolean ready = false;

    private List<CdnInfo> cdns = new ArrayList<CdnInfo>();

    public static VideoManager getInstance() {
        return instance;
    }

    @Override
    public void removeDeadListeners() {
        videoRepository.clear(AppManager.getInstance().getAppContext());
        ready = false;
    }

    @Override
    protected boolean isInitialized() {
        return ready;
    }

    /**
     * Returns the stored CDN only while its host still appears in the current CDN list; for
     * example, after a config update that drops that host, this returns null.
     */
    public CdnInfo getCurrentCdn() {
        boolean b = true;
        if(currentCdn == null || currentCdn.getHost()==null) {
            b = false;
        }
        else {
            synchronized(this) {
                b = false;
                for(CdnInfo cdn:getAllCDNs()) {
                    if( cdn.getHost()!=null && cdn.getHost().equals(currentCdn.getHost())) {
                        b = true;
                    }
                    else {
                        b = false;
                    }
                    if(b) {
                        break;
                    }
                }
            }
        }

        return b ? currentCdn : null;
    }

    public void fetchVideo(final Context context, final int videoId, final RequestTask.DualCallback<Video, VideosResponse> callback) {
        // On a cache hit the callback runs at once on the caller's thread, with a null request, an
        // always-successful response and no VideosResponse.
        final Video cachedVideo = getVideo(videoId);
        if(cachedVideo!=null) {
            if(callback!=null) {
                callback.actionFinished(null, new HttpResponse2(){
                    @Override
                    public boolean isSuccess() {
                        return true;
                    }}, cachedVideo, null);
            }
            return;
        }

        queryVideos(context, Arrays.asList(videoId), new RequestTask.ResultCallback<VideosResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, VideosResponse videosResponse) {
                if(callback!=null) {
                    // A successful response with an empty video list yields a null video.
                    callback.actionFinished(request, httpResponse, videosResponse!=null && videosResponse.isSuccess() && !videosResponse.getVideos().isEmpty() ? videosResponse.getVideos().get(0) : null, videosResponse);
                }
            }
        });
    }

    /**
     * 获取视频列表，由于视频有些是缓存数据，因此需要追加标记是否来自缓存
     */
    public void fetchVideos(final Context cxt, List<Integer> videoIds, final RequestTask.DualCallback<VideosResponse, Boolean> callback) {
        final List<Video> existedVideos = new ArrayList<Video>();
        List<Integer> toQueryVideoIds = new ArrayList<Integer>();
        if(videoIds!=null) {
            for(Integer id:videoIds) {
                Video cv = videoRepository.getVideoById(id);
                if(cv==null) {
                    toQueryVideoIds.add(id);
                }
                else {
                    existedVideos.add(cv);
                }
            }
        }

        if(toQueryVideoIds.size() == 0) {
            if(callback!=null) {
                VideosResponse videosResponse = new VideosResponse();
                videosResponse.setVideos(existedVideos);
                // Status "1" marks the synthesized response as successful.
                videosResponse.setStatus("1");
                callback.actionFinished(null, new SignedRequest(), videosResponse, false);
            }
            return;
        }

        queryVideos(cxt, toQueryVideoIds, new RequestTask.ResultCallback<VideosResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, VideosResponse videosResponse) {
                // On success, the delivered list holds the cached videos first and then the
                // fetched ones; on failure the server response is passed on unchanged.
                boolean success = BaseResponse.isSuccess(videosResponse);
                if(success && videosResponse.getVideos().size()!=0) {
                    existedVideos.addAll(videosResponse.getVideos());
                }

                if(callback!=null) {
                    if(success) {
                        videosResponse.setVideos(existedVideos);
                    }
                    callback.actionFinished(request, httpResponse, videosResponse, true);
                }
            }
        });
    }

    /**
     * Double-checked loading: the unsynchronized size check skips the lock once the list is
     * filled, and the second check stops two threads from both adding the config's CDNs.
     */
    public List<CdnInfo> getAllCDNs() {
        if(cdns.size()==0) {
            synchronized(this) {
                if(cdns.size()==0) {
                    cdns.addAll(SystemConfig.getInstance().getCDNs());
                }
            }
        }
        return cdns;
    }

    public List<Video> getCachedVideos(List<Integer> videoIds) {
        return videoRepository.getCachedVideos(videoIds);
    }

    public final long[] getVideoInfos(List<Video> videos) {
        return Video.getVideoInfos(videos);
    }

    public void queryAllVideo(Context context, final RequestTask.ResultCallback<VideosResponse> callback) {
        VideoCache.getInstance().requestAllVideo(context, callback);
    }

    /**
     * Same merge as fetchVideos, but without the flag that tells whether a query was made.
     */
    public void queryVideoForSyllabus(final Context context, Set<Integer> videoIds, final RequestTask.ResultCallback<VideosResponse> callback) {
        final List<Video> existedVideos = new ArrayList<Video>();
        List<Integer> toQueryVideoIds = new ArrayList<Integer>();
        for(Integer id:videoIds) {
            Video cv = getInstance().getVideo(id);
            if(cv==null) {
                toQueryVideoIds.add(id);
            }
            else {
                existedVideos.add(cv);
            }
        }

        if(toQueryVideoIds.size()==0) {
            if(callback!=null) {
                VideosResponse response = new VideosResponse();
                response.setStatus("1");
                response.setVideos(existedVideos);
                callback.actionFinished(null, new SignedRequest(), response);
            }
        }
        else {
            // A successful response with a null list still gets its list replaced by the cached
            // videos.
            queryVideos(context, toQueryVideoIds, new RequestTask.ResultCallback<VideosResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 httpResponse, VideosResponse response) {
                    if(BaseResponse.isSuccess(response)) {
                        if(response.getVideos()!=null) {
                            existedVideos.addAll(response.getVideos());
                        }
                        response.setVideos(existedVideos);
                    }
                    if(callback!=null) {
                        callback.actionFinished(request, httpResponse, response);
                    }
                }
            });
        }
    }

    public void queryVideos(Context context, List<Integer> videoIds, RequestTask.ResultCallback<VideosResponse> callback) {
        VideoCache.getInstance().requestVideos(context, videoIds, callback);
    }

    public void requestChannels(final Context context, final RequestTask.ResultCallback<ChannelListResponse> callback) {
        GetChannels req = new GetChannels(context);
        RequestTask.execute(req, ChannelListResponse.class, new RequestTask.ResultCallback<ChannelListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, ChannelListResponse data) {
                if(callback!=null){
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * On success the recommended id is saved in SimpleCache before the video is fetched, and the
     * callback then gets the fetch's request and response with the original recommendation data.
     */
    public void requestRecommendVideo(final Context context, final RequestTask.DualCallback<AddTrainResponse, Video> callback) {
        GetRecommendVideo request = new GetRecommendVideo(context);
        RequestTask.execute(request, AddTrainResponse.class, new RequestTask.ResultCallback<AddTrainResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse data) {
                boolean success = data!=null&&data.isSuccess();
                if(success) {
                    SimpleCache.getInstance().putInt("KEYSC_I_RECOMMEND_VIDEO_ID", (int)data.getId());
                    SimpleCache.getInstance().save();
                }
                if(success) {
                    final AddTrainResponse finalData = data;
                    fetchVideo(context, (int) data.getId(), new RequestTask.DualCallback<Video, VideosResponse>() {
                        @Override
                        public void actionFinished(BaseRequest request, HttpResponse2 response2, Video data2, VideosResponse videosResponse) {
                            if(callback!=null) {
                                callback.actionFinished(request, response2, finalData, data2);
                            }
                        }
                    });
                }
                else {
                    if(callback!=null) {
                        callback.actionFinished(request, response, data, null);
                    }
                }

            }
        });
    }

    public void updateNewestVideos(Collection<Integer> newestVideoIds) {
        newestVideos.update(newestVideoIds);
    }

    @Override
    protected void onInitialize(Context context) {
        // The module is marked ready before the disk loads run.
        ready = true;
        videoRepository.loadFromDisk(context);
        currentCdn = FileStorage.loadObject(context, "KEY_FILE_CDN_CURRENT", CdnInfo.class);

        VideoHistory newestVideos = FileStorage.loadObject(context, "KEY_FILE_NEWEST_VIDEOS", VideoHistory.class);
        if(newestVideos!=null) {
            this.newestVideos = newestVideos;
            // Drops entries older than 14 days (14 × 24 × 3,600,000 ms) or stamped in the future,
            // and writes the file back only if something was removed.
            if(newestVideos.trim(System.currentTimeMillis() - 14*24*3600000L)) {
                saveNewestVideos(context);
            }
        }
    }

    public Video getVideo(int videoId) {
        return videoRepository.getVideoById(videoId);
    }

    /**
     * The field changes at once, while the file write runs later on a background thread.
     */
    public void setCurrentCdn(final CdnInfo cdn) {
        currentCdn = cdn;

        BackgroundExecutor.runScheduled(new Runnable() {
            @Override
            public void run() {
                FileStorage.writeObject(AppManager.getInstance().getAppContext(), "KEY_FILE_CDN_CURRENT", cdn);
            }
        });
    }

    public boolean isCdnHost(String url) {
        // With at most one CDN configured, no URL is treated as a CDN URL, so replaceHost leaves
        // every URL unchanged.
        if(getAllCDNs().size()<=1) {
            return false;
        }

        if(url==null || url.trim().length()==0) {
            return false;
        }

        // Only absolute http or https URLs qualify; relative paths are rejected before the host is
        // parsed.
        if(!url.startsWith("http")) {
            return false;
        }

        String hostPort = CryptoUtils.getHostAndPort(url);

        synchronized(this) {
            for (CdnInfo i : getAllCDNs()) {
                if (hostPort.equals(i.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Swaps the host of a known CDN URL for the current CDN host; any exception leaves the URL as
     * it was.
     */
    public String replaceHost(String url) {
        try {
            if (!isCdnHost(url)) {
                return url;
            }
            CdnInfo cdn = getCurrentCdn();
            if (cdn == null || cdn.getHost() == null || cdn.getHost().trim().length() <= 0) {
                return url;
            }

            // the host sits between the "//" after the scheme and the next "/"
            int p1 = url.indexOf("/", url.indexOf("/") + 1);
            int p2 = url.indexOf("/", p1+1);
            url = url.replace(url.substring(p1+1, p2), cdn.getHost().trim());
        }
        catch(Exception ex) {
        }
        return url;
    }

    public Video getVideoByUrl(String url) {
        return VideoCache.getInstance().getVideoByFile(url);
    }

    public boolean isNewVideo(int videoId) {
        return newestVideos.isNew(videoId);
    }

    public void markVideoRead(final Context context, int videoId) {
        // The history is saved only when an entry was actually removed, and the save runs in the
        // background.
        if (newestVideos.removeNew(videoId)) {
            BackgroundExecutor.runScheduled(new Runnable() {
                @Override
                public void run() {
                    saveNewestVideos(context);
                }
            });
        }
    }

    @Override
    public void onEvent(String name, Object data) {
        // Emptying the list makes the next getAllCDNs call reload it from the updated config.
        if("NOTIFICATION_SYSTEM_CONFIG_UPDATE".equals(name)) {
            synchronized(this) {
                cdns.clear();
            }
        }
    }

    public void saveNewestVideos(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_NEWEST_VIDEOS", newestVideos);
    }

    /**
     * Collects the ids of the course items whose URLs point to videos, and fetches them through
     * the set-based overload.
     */
    public void queryVideoForSyllabus(Context context, CourseItemList courseItems, RequestTask.ResultCallback<VideosResponse> callback) {

        Set<Integer> videoIds = new HashSet<Integer>();

        for(CourseItem item:courseItems.getItems()) {
            if(DeepLinkUtil.matchesPath(item.getUrl(), "/video")) {
                videoIds.add(DeepLinkUtil.parseIntId(item.getUrl()));
            }
        }
        // Id 0 is removed so it is never looked up or queried.
        videoIds.remove(0);
        queryVideoForSyllabus(context, videoIds, callback);
    }

    public void removeNewVideo(final Context context, int videoId) {
        if(newestVideos.removeNew(videoId)) {
            BackgroundExecutor.runScheduled(new Runnable() {
                @Override
                public void run() {
                    saveNewestVideos(context);
                }
            });
        }
    }

    /**
     * Collects the video ids linked from every task of every day plan; the set removes duplicates
     * across days before the query.
     */
    public void queryVideoForSyllabus(Context context, PlanSummary planSummary, RequestTask.ResultCallback<VideosResponse> callback) {


        Set<Integer> videoIds = new HashSet<Integer>();

        List<DayPlan> dayPlans = planSummary.getPlans();
        for(DayPlan dp:dayPlans) {
            for(PlanTask pt:dp.getTasks()){
                if(DeepLinkUtil.matchesPath(pt.getLink(), "/video")) {
                    videoIds.add(DeepLinkUtil.parseIntId(pt.getLink()));
                }
            }
        }
        videoIds.remove(0);
        queryVideoForSyllabus(context, videoIds, callback);
    }
}
