/*
 * Holds one download's URL, target file path, extra string, byte progress and media-scan flag.
 * Equality is taken from URL, file and extra.
 */
package app.download;

import app.model.BaseModel;

import java.io.File;

public class DownloadItem extends BaseModel {

    boolean insertToSystem;
    String url;
    String file;
    String extra;
    private long position;
    private long length;
    String message;

    //上次记录的数据长度
    private long lengthPrefer;
    /**
     * Finished means only that the target file exists; position and length are not checked.
     */
    public static boolean isDownloadFinished(DownloadItem downloadInfo) {
        File f = new File(downloadInfo.getFile());
        return f.exists();
    }

    /**
     * False when the item, its URL or the argument is null, so a null URL never matches a null
     * argument.
     */
    public static boolean isMatchUrl(DownloadItem downloadItem, String url) {
        return downloadItem!=null && downloadItem.getUrl()!=null && url!=null && url.equals(downloadItem.getUrl());
    }
    /**
     * Equality and hashCode both use the concatenation url+file+extra, in which a null field joins
     * as the text null.
     */
    public boolean equals(Object object) {
        if (!(object instanceof DownloadItem)) {
            return false;
        }
        if (object == this) {
            return true;
        }
        DownloadItem item = (DownloadItem) object;
        return (url+file+extra).equals(item.url+item.file+item.extra);
    }

    public int hashCode() {
        return (url+file+extra).hashCode();
    }

    public String getExtra() {
        return extra;
    }

    public String getFile() {
        return file;
    }

    public long getLength() {
        return length;
    }

    /**
     * Prefers the length learned from the server. It falls back to lengthPrefer when length is 0
     * or less, for example after resetItem in DownloadJob has cleared it.
     */
    public long getLengthPrefer() {
        if (this.length>0) {
            return this.length;
        }
        return lengthPrefer;
    }

    public String getMessage() {
        return message;
    }

    public long getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public boolean isInsertToSystem() {
        return insertToSystem;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setInsertToSystem(boolean insertToSystem) {
        this.insertToSystem = insertToSystem;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setLengthPrefer(long length) {
        this.lengthPrefer = length;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
