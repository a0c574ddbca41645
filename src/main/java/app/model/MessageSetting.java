/*
 * Holds one user's message switches as five int flags, each starting at FLAG_ON, so a new object
 * has every kind enabled until stored values are set.
 */
package app.model;

public class MessageSetting extends BaseModel{
    
    /**
     * Flag values; the setters store any int without checking it, so other values can appear here.
     */
    public final static int FLAG_ON = 1;

    public final static int FLAG_OFF = 0;

    private long id;

    private long userId;

    /**
     * Defaults to on, so an object that never has this flag set reports this kind as enabled.
     */
    private int flagPraise = FLAG_ON;

    private int flagAt = FLAG_ON;

    private int flagComment = FLAG_ON;

    private int flagFollow = FLAG_ON;

    private int flagSystem = FLAG_ON;
    
    public MessageSetting() {
        super();
    }

    public int getFlagAt() {
        return flagAt;
    }

    public int getFlagComment() {
        return flagComment;
    }

    public int getFlagFollow() {
        return flagFollow;
    }

    public int getFlagPraise() {
        return flagPraise;
    }

    public int getFlagSystem() {
        return flagSystem;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setFlagAt(int flagAt) {
        this.flagAt = flagAt;
    }

    public void setFlagComment(int flagComment) {
        this.flagComment = flagComment;
    }

    public void setFlagFollow(int flagFollow) {
        this.flagFollow = flagFollow;
    }

    public void setFlagPraise(int flagPraise) {
        this.flagPraise = flagPraise;
    }

    public void setFlagSystem(int flagSystem) {
        this.flagSystem = flagSystem;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
