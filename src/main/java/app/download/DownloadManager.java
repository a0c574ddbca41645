/*
 * Keeps a persistent list of download groups and turns courses, videos and day plans into queued
 * download jobs. Callers build DownloadParams lists with the create...DownloadParams methods and
 * pass them to startDownload. startDownload swaps in an equal stored DownloadInfo if one exists,
 * optionally saves the list, and hands a DownloadJob to DownloadPool unless the pool already holds
 * one for that info. The shared infos set is loaded from FileStorage in onInitialize, searched
 * under a lock on itself, and rewritten by a listener that every job created here carries. Local
 * paths are derived from URLs through toFileName, under two external-storage directories: one for
 * stage content and one for standalone videos.
 */
package app.download;

import android.content.Context;
import android.os.Environment;

import app.cache.ModuleInitializer;
import app.model.Course;
import app.model.Video;
import app.model.stage.StageContent;
import app.model.stage.StageInfo;
import app.plan.DayPlan;
import app.plan.PlanSummary;
import app.training.data.TrainingManager;
import app.video.cache.VideoManager;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.DeepLinkUtil;
import com.talrizo.core.data.IndexedSet;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.JsonUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadManager extends ModuleInitializer {

    /**
     * One file to fetch: url is the source, file is the absolute destination path, extra is a JSON
     * copy of the model object, and lengthPrefer is an expected byte length (0 for title audio).
     * insertToSystem is copied onto the item as is, and none of the builders here set it.
     */
    public static final class DownloadParams {
        public String url;
        public String file;
        public String extra;
        public long lengthPrefer;

        public boolean insertToSystem;

    }

    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Every known download group. saveInfos writes the whole set under a single FileStorage key,
     * so a change only survives a restart once a later saveInfos runs.
     */
    private IndexedSet<DownloadInfo> infos = new IndexedSet<DownloadInfo>();

    /**
     * A single listener instance is added to every job this class creates, so the save-throttle
     * timestamp in JobListenerImpl is shared across all jobs.
     */
    DownloadJob.JobListener jobListener = new JobListenerImpl();

    private void saveInfos(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_DOWNLOAD_INFO", infos);
    }

    /**
     * Builds a fresh info with one item per param, in list order, then returns the stored info
     * that equals it if there is one, so a repeated request reuses existing progress. An empty
     * list gives an info with no items.
     */
    private DownloadInfo createInfo(List<DownloadParams> downloadParams) {

        DownloadInfo info = new DownloadInfo();
        for (DownloadParams downloadParam : downloadParams) {
            DownloadItem item = new DownloadItem();
            item.setUrl(downloadParam.url);
            item.setFile(downloadParam.file);
            item.setExtra(downloadParam.extra);
            item.setInsertToSystem(downloadParam.insertToSystem);
            item.setLengthPrefer(downloadParam.lengthPrefer);
            info.addItems(item);
        }

        synchronized (infos) {
            for (DownloadInfo downloadInfo : infos) {
                if (downloadInfo.equals(info)) {
                    info = downloadInfo;
                    break;
                }
            }
        }

        return info;

    }


    /**
     * Collects the url of each param and skips null urls; a null list gives an empty list.
     */
    private List<String> getUrls(List<DownloadParams> downloadParamsList) {
        List<String> urls = new ArrayList<String>();
        if (downloadParamsList != null) {
            for (DownloadParams downloadParams : downloadParamsList) {
                if (downloadParams.url != null) {
                    urls.add(downloadParams.url);
                }
            }
        }
        return urls;
    }

    @Override
    protected void onInitialize(Context context) {

        // Yields null when nothing has been stored yet, in which case infos stays empty.
        List<DownloadInfo> infoList = FileStorage.loadList(context, "KEY_FILE_DOWNLOAD_INFO", DownloadInfo.class);
        if (infoList != null) {
            infos.addAll(infoList);
        }
        // Legacy videos are flattened into the video directory first, so that addOrphanVideoInfos
        // sees them as top-level files and can register them.
        moveLegacyVideos();
        addOrphanVideoInfos();
    }

    /**
     * Each course yields up to two params, both carrying the course JSON as extra. The first is
     * its video (getData), stored in the stage directory with an .mp4 suffix and sized by
     * getDataSize. The second is its title audio, stored as .mp3 with lengthPrefer 0. A course
     * with neither yields nothing, and a null collection gives an empty list.
     */
    public List<DownloadParams> createMovementDownloadParams(Collection<Course> courseList) {

        List<DownloadParams> params = new ArrayList<DownloadParams>();

        if (courseList == null) {
            return params;
        }

        for (Course course : courseList) {
            if (course.getData() != null) {
                DownloadParams p = new DownloadParams();
                p.url = course.getData();
                p.file = getVideoPath(course.getData());
                p.extra = JsonUtil.toJson(course);
                p.lengthPrefer = course.getDataSize();
                params.add(p);
            }
            if (course.getTitleAudio() != null) {
                DownloadParams p = new DownloadParams();
                p.url = course.getTitleAudio();
                p.file = getAudioPath(course.getTitleAudio());
                p.extra = JsonUtil.toJson(course);
                p.lengthPrefer = 0;
                params.add(p);
            }

        }


        return params;

    }


    public List<DownloadParams> createVideoDownloadParams(Collection<Video> videoList) {

        List<DownloadParams> params = new ArrayList<DownloadParams>();

        if (videoList == null) {
            return params;
        }

        for (Video video : videoList) {
            DownloadParams p = new DownloadParams();
            p.url = video.getFile();
            // The destination is the bare toFileName result in the video directory, without the
            // .mp4 suffix that movement videos get.
            p.file = getVideoFilePath(video.getFile());
            p.extra = JsonUtil.toJson(video);
            // The file size is treated as megabytes and truncated to bytes: for example, 2.5 gives
            // 2.5 × 1048576 = 2621440.
            p.lengthPrefer = (long) (video.getFileSize().doubleValue() * 1024.0 * 1024.0);
            params.add(p);

        }

        return params;

    }

    public File getVideoDir() {
        return new File(
                Environment.getExternalStorageDirectory(), "TalriZo/video");
    }

    public String getVideoName(String url) {
        return toFileName(url) + ".mp4";
    }

    public String getVideoPath(String url) {
        return getStructDir() + "/" + getVideoName(url);
    }

    /**
     * Scans the stage directory and looks each .mp4 file up as a movement by its file name. A
     * movement counts as downloaded only if it has no title audio, or if its .mp3 is in the same
     * directory. An exception ends the scan and returns whatever was collected so far.
     */
    public List<Course> getAllDownloadedMovements() {
        List<Course> movements = new ArrayList<Course>();
        try {
            File dir = getStructDir();
            File[] files = dir.listFiles();
            if (files != null) {
                // All names are gathered first, so the audio check is a set lookup rather than
                // another file system query.
                Set<String> names = new HashSet<String>();
                for (File f : files) {
                    names.add(f.getName());
                }
                for (File file : files) {
                    String name = file.getName();
                    if (!name.endsWith(".mp4")) {
                        continue;
                    }
                    Course course = TrainingManager.getInstance().getMovementByName(name);
                    if (course != null) {
                        if (course.getTitleAudio() == null || course.getTitleAudio().trim().length() == 0 || names.contains(getAudioName(course.getTitleAudio()))) {
                            movements.add(course);
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return movements;

    }

    /**
     * Every entry in the video directory, subdirectories included, is matched by name through
     * getVideoByUrl; names that match no video are skipped. Errors return the partial list.
     */
    public List<Video> getAllDownloadedVideos() {
        List<Video> videos = new ArrayList<Video>();
        try {
            File dir = getVideoDir();
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    Video video = VideoManager.getInstance().getVideoByUrl(file.getName());
                    if (video != null) {
                        videos.add(video);
                    }
                }
            }

        } catch (Exception e) {
        }
        return videos;

    }

    /**
     * Returns the first stored info that isMatchUrl accepts for the url list at the given
     * strictness. Returns null when none matches or when the search throws, for instance on a null
     * list.
     */
    public DownloadInfo getDownloadInfo(List<String> urls, boolean strictMatch) {

        try {
            synchronized (infos) {
                for (DownloadInfo info : infos) {
                    if (DownloadInfo.isMatchUrl(info, strictMatch, urls.toArray(new String[0]))) {
                        return info;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the live shared set itself, so changes made to it are seen by every search here and
     * written on the next save.
     */
    public IndexedSet<DownloadInfo> getDownloadInfos() {
        return infos;

    }

    /**
     * Searches only the pool's queued and running jobs, not the stored infos.
     */
    public DownloadJob getDownloadJob(List<String> urls, boolean strictMatch) {
        return DownloadPool.getInstance().getJob(urls, strictMatch);
    }

    /**
     * The result is cached on the day, and a non-empty cached set is returned as is. Otherwise the
     * day's links are parsed for video ids and stage ids. Each video adds its file url, and each
     * stage adds the data url and title audio url of every movement it contains. An empty result
     * is stored too, but it is recomputed on every call because the size check fails.
     */
    public Set<String> getSyllabusDayDownloadUrls(DayPlan day) {

        if (day.getDownloadUrls().size() > 0) {
            return day.getDownloadUrls();
        }
        Set<String> urls = new HashSet<String>();

        Set<String> links = DayPlan.getAllLinks(day);
        IndexedSet<Integer> videoIds = DeepLinkUtil.getVideoIds(links);
        IndexedSet<Integer> stIds = DeepLinkUtil.getStIds(links);


        for (Integer videoId : videoIds) {
            Video video = VideoManager.getInstance().getVideo(videoId);
            if (video != null) {
                urls.add(video.getFile());
            }
        }


        for (Integer stId : stIds) {
            StageInfo st = TrainingManager.getInstance().getTrainById(stId);
            if (st != null) {
                List<StageContent> stageContents = st.getContentObj();
                for (StageContent content : stageContents) {
                    Course course = TrainingManager.getInstance().getMovement(content.getmId());
                    if (course != null) {
                        urls.add(course.getData());
                        if (course.getTitleAudio() != null) {
                            urls.add(course.getTitleAudio());
                        }
                    }
                }
            }
        }


        day.setDownloadUrls(urls);
        return urls;

    }

    public String getVideoFilePath(String url) {
        return getVideoFile(url).getAbsolutePath();
    }

    /**
     * With save false, the info is neither added to infos nor written, but a job is still found or
     * queued for it. Callers get the pool's existing job whenever an equal info is already queued
     * or running.
     */
    public DownloadJob startDownload(boolean save, List<DownloadParams> params) {

        DownloadInfo info = createInfo(params);
        if (save) {
            infos.add(info);
        }
        if (save) {
            saveInfos(AppManager.getInstance().getAppContext());
        }

        // The pool lookup uses DownloadInfo equality, so a job started earlier for an equal param
        // list is returned and no second listener is attached.
        DownloadJob job = DownloadPool.getInstance().findJobByInfo(info);

        if (job == null) {
            job = new DownloadJob(info);
            job.addListeners(jobListener);

            DownloadPool.getInstance().addJob(job);
        }

        return job;
    }

    /**
     * Matches strictly on the day's url set and returns null when no queued or running job
     * matches; it never creates a job.
     */
    public DownloadJob getDayDownloadJob(DayPlan dayPlan) {
        Set<String> urls = getSyllabusDayDownloadUrls(dayPlan);
        DownloadJob job = getDownloadJob(new ArrayList<String>(urls), true);

        return job;
    }

    /**
     * Holds movement videos and title audio; it shares the external-storage root with getVideoDir.
     */
    public File getStructDir() {
        return new File(
                Environment.getExternalStorageDirectory(), "TalriZo/structed");
    }

    public String getAudioPath(String url) {
        return getStructDir() + "/" + getAudioName(url);
    }

    /**
     * Flattens one level of subfolders: each .mp4 in a subfolder of the video directory is renamed
     * into the video directory, unless a file with that name is already there.
     */
    public void moveLegacyVideos() {
        File videoDir = getVideoDir();
        File[] videoFiles = videoDir.listFiles();
        if (videoFiles != null) {
            for (File f : videoFiles) {
                if (f.isDirectory()) {
                    File[] files = f.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.getName().endsWith(".mp4")) {
                                File target = new File(videoDir, file.getName());
                                if (!target.exists()) {
                                    file.renameTo(target);
                                }
                            }
                        }
                    }
                    // Runs after the moves, so the .mp4 files that were moved are already out of
                    // the folder when it is handled.
                    FileStorage.deleteAllFilesExcept(f, null);

                }
            }
        }
    }

    /**
     * Handles each top-level file in the video directory whose name resolves to a known video and
     * whose url has no stored info. For each one it registers a single-item info with length taken
     * from the megabyte file size. The set is saved once at the end, even when nothing was added.
     */
    public void addOrphanVideoInfos() {
        File videoDir = getVideoDir();
        File[] videoFiles = videoDir.listFiles();
        if (videoFiles != null) {
            for (File f : videoFiles) {
                if (!f.isDirectory()) {
                    String name = f.getName();
                    Video video = VideoManager.getInstance().getVideoByUrl(name);
                    if (video != null) {
                        if (findInfo(video.getFile()) == null) {
                            DownloadInfo info = new DownloadInfo();
                            info.setExtra(JsonUtil.toJson(video));
                            DownloadItem item = new DownloadItem();
                            item.setUrl(video.getFile());
                            item.setFile(f.getAbsolutePath());
                            item.setExtra(JsonUtil.toJson(video));
                            item.setLength((long) (video.getFileSize().doubleValue() * 1024.0 * 1024.0));
                            // Setting position equal to length marks the item as fully downloaded
                            // without fetching anything.
                            item.setPosition(item.getLength());
                            info.addItems(item);
                            infos.add(info);
                        }
                    }
                }
            }
        }
        saveInfos(AppManager.getInstance().getAppContext());
    }


    /**
     * Unlike getVideoPath, this adds no extension and is based on the video directory rather than
     * the stage directory.
     */
    public File getVideoFile(String url) {
        File file = new File(
                getVideoDir(), toFileName(url));

        return file;
    }

    /**
     * baseDir is used as given and joined with "/" to the name derived from the url.
     */
    public String buildPath(String baseDir, String url) {
        return baseDir + "/" + toFileName(url);
    }

    public String getAudioName(String url) {
        return toFileName(url) + ".mp3";
    }

    /**
     * Writes infos so that progress survives a restart: progress saves are throttled, and
     * completion always saves. Save errors are swallowed, so a failed write never interrupts the
     * job.
     */
    private class JobListenerImpl extends DownloadJob.JobListener {

        long lastUpdateTime;

        @Override
        public void onItemProgress(DownloadJob job, DownloadItem item) {

            // save at most every two seconds while progressing
            long currentTime = System.currentTimeMillis();
            // lastUpdateTime starts at 0, so the first progress event always saves. After that, an
            // event 1500 ms after a save is skipped and one 2100 ms after it saves.
            if (currentTime - lastUpdateTime >= 2000) {
                lastUpdateTime = currentTime;
                try {
                    saveInfos(AppManager.getInstance().getAppContext());
                } catch (Exception e) {
                }

            }

        }

        @Override
        public void onComplete(DownloadJob job) {
            try {
                saveInfos(AppManager.getInstance().getAppContext());
            } catch (Exception e) {
            }
        }

    }

    /**
     * Builds a single-item info for the url, with file path baseDir/name, and returns an equal
     * stored info if there is one. The new info is not added to infos here.
     */
    private DownloadInfo findOrCreateInfo(String baseDir, String url,
                                          String extra) {
        DownloadInfo info = new DownloadInfo();
        DownloadItem item = new DownloadItem();
        item.setFile(buildPath(baseDir, url));
        item.setUrl(url);
        item.setExtra(extra);
        info.addItems(item);

        synchronized (infos) {
            for (DownloadInfo downloadInfo : infos) {
                if (downloadInfo.equals(info)) {
                    info = downloadInfo;
                    break;
                }
            }
        }

        return info;
    }

    /**
     * Reuses any pool job that strictly matches the url. Otherwise it wraps the found or new info
     * in a job carrying the shared listener and queues it.
     */
    public DownloadJob getOrCreateJob(String baseDir, String url) {
        DownloadJob job = DownloadPool.getInstance().findJobByUrl(url);
        if (job == null) {
            DownloadInfo info = findOrCreateInfo(baseDir, url, null);
            synchronized (infos) {
                for (DownloadInfo downloadInfo : infos) {
                    if (downloadInfo.equals(info)) {
                        info = downloadInfo;
                        break;
                    }
                }
            }
            job = new DownloadJob(info);
            job.addListeners(jobListener);

            DownloadPool.getInstance().addJob(job);
        }
        return job;
    }

    public DownloadInfo findInfo(String url) {
        return findInfo(url, true);
    }

    /**
     * Returns the first stored info whose urls match the url at the given strictness, or null when
     * none matches or matching throws.
     */
    public DownloadInfo findInfo(String url, boolean strictMatch) {
        try {
            synchronized (infos) {
                for (DownloadInfo info : infos) {
                    if (DownloadInfo.isMatchUrl(info, url, strictMatch)) {
                        return info;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public String toFileName(String url) {
        try {
            URL uu = new URL(url);
            String fileName = uu.getFile().replace("/", "");
            if (fileName.contains("@")) {
                fileName = fileName.substring(0, fileName.indexOf("@"));
            }
            return fileName;
        } catch (MalformedURLException e) {
            return url.replace("/", "_");
        }
    }

    /**
     * Cancels the job and removes it from both pool lists; null is ignored. The job's info stays
     * in infos.
     */
    public void cancelJob(DownloadJob job) {
        if (job != null) {
            job.cancel();
            DownloadPool.getInstance().removeJob(job);
        }
    }

    /**
     * Varargs form that wraps the array in a list view and delegates.
     */
    public List<DownloadParams> createMovementDownloadParams(
            Course... courses) {
        return createMovementDownloadParams(Arrays.asList(courses));
    }


    public List<DownloadParams> createVideoDownloadParams(
            Video... videos) {
        return createVideoDownloadParams(Arrays.asList(videos));
    }


    /**
     * For each day, looks up a queued or running job by the day's strict url set and cancels it,
     * computing and caching that set if needed. Days without a job are skipped, and a null plan
     * does nothing.
     */
    public void cancelPlanJobs(PlanSummary plan) {
        if (plan != null) {
            for (DayPlan day : plan.getPlans()) {
                DownloadJob job = DownloadManager.getInstance().getDayDownloadJob(day);
                if (job != null) {
                    cancelJob(job);
                }
            }
        }
    }

}
