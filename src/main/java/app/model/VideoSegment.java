/*
 * Holds one segment of a program's video: its id, program and video ids, text content and a
 * breakAfter count. The int fields default to 0 and content to null, and the accessors store and
 * return them unchanged.
 */
package app.model;

public class VideoSegment extends BaseModel {

    private int breakAfter;

    private String content;

    private int id;

    private int programId;

    private int videoId;

    public int getBreakAfter() {
        return breakAfter;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getProgramId() {
        return programId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setBreakAfter(int breakAfter) {
        this.breakAfter = breakAfter;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
