/*
 * Models a download group: a set of DownloadItem entries with a Wi-Fi-only flag and an extra
 * string, plus static helpers that sum progress, test completion and match URLs. Group identity
 * rests on the sorted concatenation of item URLs, which equals and hashCode both use, so two
 * groups holding the same URLs in any order are equal. The getDefaultItem accessors read the first
 * item of the set. Completion is judged from the file system, by whether each item's target file
 * exists.
 */
package app.download;

import android.util.Log;

import app.model.BaseModel;
import com.talrizo.core.data.IndexedSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadInfo extends BaseModel{

    //返回0,1表示进度: 0 - 已完成大小 1 - 总大小
    public static final long[] getProgress(DownloadInfo downloadInfo) {
        long[] result = new long[2];
        if (downloadInfo != null) {
            DownloadItem item;
            for (Object i : downloadInfo.getItems()) {
                item = (DownloadItem) i;
                result[0] += ((item.getPosition() > 0 ? item.getPosition() : item.isDownloadFinished(item)? item.getLengthPrefer() : item.getPosition()));
                result[1] += item.getLengthPrefer();
            }
        }
        return result;
    }

    /**
     * True only when every item's target file exists on disk; positions are not consulted, and a
     * group with no items counts as finished.
     */
    public static boolean isDownloadFinished(DownloadInfo downloadInfo) {
        for (DownloadItem i : downloadInfo.getItems()) {
            File f = new File(i.getFile());
            if (!f.exists()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isMatchUrl(DownloadInfo downloadInfo, String url) {
        return isMatchUrl(downloadInfo, url, false);
    }

    /**
     * Defaults to true, so a new group is marked Wi-Fi only until setOnlyWifi(false) is called.
     */
    private boolean onlyWifi = true;

    private IndexedSet<DownloadItem> items = new IndexedSet<>();

    private String extra;

    /**
     * Groups are equal when both hold items and their sorted URL strings match, so items with URLs
     * b then a and a then b both give the key ab. A group with no items equals nothing but itself.
     */
    public boolean equals(Object object) {
        if (!(object instanceof DownloadInfo)) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (items.size()<=0) {
            return false;
        }
        DownloadInfo another = (DownloadInfo) object;
        if (another.getItems().size() <= 0) {
            return false;
        }
        String recognizer = getRecognizer(this);
        String anotherRec = getRecognizer(another);
        return recognizer.equals(anotherRec);
    }

    public void addItems(DownloadItem ... items) {
        if (items != null) {
            for (DownloadItem item : items) {
                this.items.add(item);
            }
        }
    }

    /**
     * Builds the identity key by sorting the item URLs and joining them with no separator, so item
     * order does not matter.
     */
    private static final String getRecognizer(DownloadInfo downloadInfo) {
        List<String> urls = new ArrayList<>();
        for (DownloadItem i : downloadInfo.getItems()) {
            urls.add(i.getUrl());
        }
        Collections.sort(urls);
        StringBuilder sb = new StringBuilder();
        for (String u : urls) {
            sb.append(u);
        }
        return sb.toString();
    }

    public static final DownloadItem getItem(DownloadInfo downloadInfo, String url) {
        for (DownloadItem i : downloadInfo.getItems()) {
            if (i.getUrl().equals(url)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Kept in step with equals: empty groups hash to 0, and other groups hash the same key that
     * equals compares.
     */
    public int hashCode() {
        if (items.size()<=0) {
            return 0;
        }
        return getRecognizer(this).hashCode();
    }

    /**
     * Length of the first item, read through getLengthPrefer, or 0 when the group is empty. The
     * getDefaultItem getters below follow the same first-item rule and return 0 or null when the
     * group is empty.
     */
    public long getDefaultItemLength() {
        return this.items.size()>0 ? this.items.get(0).getLengthPrefer() : 0;
    }

    public long getDefaultItemCurrentPosition() {
        return this.items.size()>0 ? this.items.get(0).getPosition() : 0;
    }

    public String getDefaultItemFile() {
        return this.items.size() > 0 ? this.items.get(0).getFile() : null;
    }

    public String getDefaultItemExtra() {
        return this.items.size() > 0 ? this.items.get(0).getExtra() : null;
    }

    public String getDefaultItemUrl() {
        return this.items.size() > 0 ? this.items.get(0).getUrl() : null;
    }

    public IndexedSet<DownloadItem> getItems() {
        return items;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setItems(IndexedSet<DownloadItem> items) {
        this.items = items;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * With allMatch the group must hold exactly one item; otherwise any non-empty group passes.
     * The method is true as soon as one item's URL equals url. A null url never matches, because
     * items with a null URL are skipped and equals(null) is false.
     */
    public static boolean isMatchUrl(DownloadInfo downloadInfo, String url, boolean allMatch) {
        if (downloadInfo != null && (allMatch ? downloadInfo.getItems().size() ==1 : downloadInfo.getItems().size() > 0) ) {
            for (DownloadItem item : downloadInfo.getItems()) {
                if (item.getUrl() != null && item.getUrl().equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares whole URL sets. The item count must equal the argument count, checked before null
     * entries are dropped from both sides. Without allmatch, every given URL must appear among the
     * item URLs. With allmatch, both lists are sorted and compared pairwise, so items a, b match
     * ("b", "a").
     */
    public static boolean isMatchUrl(DownloadInfo downloadInfo , boolean allmatch,  String... allUrls) {
        if (downloadInfo == null || allUrls==null || allUrls.length<=0) {
            return false;
        }
        IndexedSet<DownloadItem> items = downloadInfo.getItems();
        if (items.size()<=0) {
            return false;
        }
        if (items.size() != allUrls.length) {
            return false;
        }
        List<String> currUrls = new ArrayList<>();
        List<String> allUrlsList = new ArrayList<>();
        for (DownloadItem item : downloadInfo.getItems()) {
            if (item.getUrl() != null) {
                currUrls.add(item.getUrl());
            }
        }
        for (String url : allUrls) {
            if (url != null) {
                allUrlsList.add(url);
            }
        }
        if (!allmatch) {
            return currUrls.containsAll(allUrlsList);
        }
        if (currUrls.size() != allUrlsList.size()) {
            return false;
        }
        Collections.sort(currUrls);
        Collections.sort(allUrlsList);
        for (int i=0; i<currUrls.size(); i++) {
            if (!currUrls.get(i).equals(allUrlsList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Logs one line per item as position/length in whole mebibytes, since >> 20 divides by
     * 1,048,576; 5,242,880 bytes prints as 5.
     */
    public final static void logInfo(DownloadInfo downloadInfo, String TAG) {
        Log.v(TAG, "===============> download info <================");
        for (DownloadItem item : downloadInfo.getItems()) {
            Log.v(TAG, (item.getPosition() >> 20) + "/" + (item.getLength() >> 20) + "\t" + item.getUrl());
        }
        Log.v(TAG, "===============> download info <================");
    }

}
