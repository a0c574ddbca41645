/*
 * Model describing a file to upload: its source path, an optional effect path, a server-side name,
 * a size string and free extra text. getEffectPath falls back to the source path when no effect
 * path is set, and getName builds and caches a name from the current server's name, the
 * per-instance uuid and the source file's suffix.
 */
package com.talrizo.core.data;

import app.model.BaseModel;
import app.server.ServerManager;

import java.util.UUID;

public class UploadFile extends BaseModel {
    private String extra;
    private String srcPath, effectPath;
    private String name, sizeUpload;
    /**
     * Random per instance; getName copies it into the generated name once, so changing it later
     * does not rename the file.
     */
    private String uuid = UUID.randomUUID().toString();

    public String getEffectPath() {
        if (effectPath == null || effectPath.trim().length() == 0) {
            return srcPath;
        }
        return effectPath;
    }

    public String getExtra() {
        return extra;
    }

    public String getName() {
        try {
            if (name == null || name.trim().length() == 0) {
                // With no dot in the source file name the suffix defaults to .jpg; "a/b.png" gives
                // ".png".
                String suffixStr = ".jpg";
                // A dot only counts if it follows the last slash: in dir.x/file the dot belongs to
                // a directory, so .jpg is kept.
                if (srcPath.lastIndexOf(".") > srcPath.lastIndexOf("/"))
                    suffixStr = srcPath.substring(srcPath.lastIndexOf("."));
                name = ServerManager.getInstance().getCurrentServer().getName() + uuid + suffixStr;
            }
        } catch (Exception ex) {
            //No Operation.
        }
        // If generation fails, for example with no srcPath, the exception is swallowed and the
        // unset name is returned.
        return name;
    }

    public String getSizeUpload() {
        return sizeUpload;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getUuid() {
        return uuid;
    }

    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSizeUpload(String sizeUpload) {
        this.sizeUpload = sizeUpload;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public UploadFile() {
    }

    public UploadFile(String serverFileName) {
        this.name = serverFileName;
    }
}
