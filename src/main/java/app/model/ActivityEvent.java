package app.model;

/**
 * Activity settings held as plain fields. The Chinese doc comments give the meaning of each field,
 * and no setter validates anything.
 */
public class ActivityEvent extends BaseModel {
    /**
     * 点击报名流程地址
     */
    private String clickPartakeFlow;
    
    /**
     * 描述地址
     */
    private String descUrl;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 额外配置
     */
    private String extra;

    /**
     * ID
     */
    private long id;

    /**
     * 图片
     */
    private String image;

    /**
     * 背景
     */
    private String imageBg;

    /**
     * 报名按钮地址
     */
    private String imageButton;

    /**
     * 最大可参加人数
     */
    private int maxJoinUser;

    /**
     * 需要登录
     */
    private int needLogin;

    /**
     * 隐藏时间
     */
    private long offlineTime;

    /**
     * 隐藏标题
     */
    private String offlineToastTitle;

    /**
     * 上线
     */
    private long onlineTime;
    
    /**
     * 上线标题
     */
    private String onlineToastTitle;
    
    /**
     * 开始时间
     */
    private long startTime;
    
    /**
     * 提示报名副标题
     */
    private String toastPartakeSubTitle;
    
    /**
     * 提示二维码描述
     */
    private String toastQrDesc;
    
    /**
     * It has no doc comment, unlike the fields above.
     */
    private String url;

    /**
     * @return the clickPartakeFlow
     */
    public String getClickPartakeFlow() {
        return clickPartakeFlow;
    }

    /**
     * @return the descUrl
     */
    public String getDescUrl() {
        return descUrl;
    }

    /**
     * @return the endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @return the extra
     */
    public String getExtra() {
        return extra;
    }

    /**
     * @return the id
     */
    public long getId() {
        // A long id, so it can hold values past the int range, unlike the int ids in several other
        // models.
        return id;
    }

    /**
     * @return the image
     */
    public String getImage() {
        return image;
    }

    /**
     * @return the imageBg
     */
    public String getImageBg() {
        return imageBg;
    }

    /**
     * @return the imageButton
     */
    public String getImageButton() {
        return imageButton;
    }

    /**
     * @return the maxJoinUser
     */
    public int getMaxJoinUser() {
        return maxJoinUser;
    }

    /**
     * @return the needLogin
     */
    public int getNeedLogin() {
        return needLogin;
    }

    /**
     * @return the offlineTime
     */
    public long getOfflineTime() {
        return offlineTime;
    }

    /**
     * @return the offlineToastTitle
     */
    public String getOfflineToastTitle() {
        return offlineToastTitle;
    }

    /**
     * @return the onlineTime
     */
    public long getOnlineTime() {
        return onlineTime;
    }

    /**
     * @return the onlineToastTitle
     */
    public String getOnlineToastTitle() {
        return onlineToastTitle;
    }

    /**
     * @return the startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * @return the toastPartakeSubTitle
     */
    public String getToastPartakeSubTitle() {
        return toastPartakeSubTitle;
    }

    /**
     * @return the toastQrDesc
     */
    public String getToastQrDesc() {
        return toastQrDesc;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param clickPartakeFlow the clickPartakeFlow to set
     */
    public void setClickPartakeFlow(String clickPartakeFlow) {
        this.clickPartakeFlow = clickPartakeFlow;
    }

    /**
     * @param descUrl the descUrl to set
     */
    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @param extra the extra to set
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        // Stores the value as given. Nothing here checks that it is unique.
        this.id = id;
    }

    /**
     * @param image the image to set
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @param imageBg the imageBg to set
     */
    public void setImageBg(String imageBg) {
        this.imageBg = imageBg;
    }

    /**
     * @param imageButton the imageButton to set
     */
    public void setImageButton(String imageButton) {
        this.imageButton = imageButton;
    }

    /**
     * @param maxJoinUser the maxJoinUser to set
     */
    public void setMaxJoinUser(int maxJoinUser) {
        this.maxJoinUser = maxJoinUser;
    }

    /**
     * @param needLogin the needLogin to set
     */
    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * @param offlineTime the offlineTime to set
     */
    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    /**
     * @param offlineToastTitle the offlineToastTitle to set
     */
    public void setOfflineToastTitle(String offlineToastTitle) {
        this.offlineToastTitle = offlineToastTitle;
    }

    /**
     * @param onlineTime the onlineTime to set
     */
    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * @param onlineToastTitle the onlineToastTitle to set
     */
    public void setOnlineToastTitle(String onlineToastTitle) {
        this.onlineToastTitle = onlineToastTitle;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * @param toastPartakeSubTitle the toastPartakeSubTitle to set
     */
    public void setToastPartakeSubTitle(String toastPartakeSubTitle) {
        this.toastPartakeSubTitle = toastPartakeSubTitle;
    }

    /**
     * @param toastQrDesc the toastQrDesc to set
     */
    public void setToastQrDesc(String toastQrDesc) {
        this.toastQrDesc = toastQrDesc;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
