/*
 * Holds the display settings of an activity page: banner text and links, background images, colour
 * strings, join-button and toast texts, and three sets of click, colour and description values.
 * Each field is stored and returned unchanged through its getter and setter, with no checks,
 * defaults or derived values. Every field starts as null until a setter or deserializer fills it.
 */
package app.model;

/**
 * Inherits from BaseModel and adds nothing beyond the plain accessors below.
 */
public class ActivityPageConfig extends BaseModel {

    private String activityUrl;

    private String bannerClickUrl;

    private String bannerDesc;

    private String bannerUrl;

    /**
     * The suffixes 1, 12 and 6 recur on the click, color and descText fields, so each suffix
     * groups one click value, one colour and one description; adding another set means adding all
     * three.
     */
    private String click1;

    private String click12;

    private String click6;

    private String color1;

    private String color12;

    private String color6;

    private String colorDesc;

    private String colorPhonePrice;

    private String colorPrice;

    private String colorText;

    private String descText1;

    private String descText12;

    private String descText6;

    /**
     * Declared as Integer rather than int, so it stays null until set; a caller that unboxes
     * getMemberCat() into an int gets a NullPointerException in that case.
     */
    private Integer memberCat;

    private String osygBgImg;

    private String pageBgImg;

    private String partakeButton;

    private String partakeTitle;

    private String toastButtonLeft;

    private String toastButtonRight;

    private String toastTitle;

    /**
     * Each getter returns the stored reference as it is, which is null if the field was never set.
     */
    public String getActivityUrl() {
        return activityUrl;
    }

    public String getBannerClickUrl() {
        return bannerClickUrl;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getClick1() {
        return click1;
    }

    public String getClick12() {
        return click12;
    }

    public String getClick6() {
        return click6;
    }

    public String getColor1() {
        return color1;
    }

    public String getColor12() {
        return color12;
    }

    public String getColor6() {
        return color6;
    }

    public String getColorDesc() {
        return colorDesc;
    }

    public String getColorPhonePrice() {
        return colorPhonePrice;
    }

    public String getColorPrice() {
        return colorPrice;
    }

    public String getColorText() {
        return colorText;
    }

    public String getDescText1() {
        return descText1;
    }

    public String getDescText12() {
        return descText12;
    }

    public String getDescText6() {
        return descText6;
    }

    /**
     * May return null, since memberCat has no default.
     */
    public Integer getMemberCat() {
        return memberCat;
    }

    public String getOsygBgImg() {
        return osygBgImg;
    }

    public String getPageBgImg() {
        return pageBgImg;
    }

    public String getPartakeButton() {
        return partakeButton;
    }

    public String getPartakeTitle() {
        return partakeTitle;
    }

    public String getToastButtonLeft() {
        return toastButtonLeft;
    }

    public String getToastButtonRight() {
        return toastButtonRight;
    }

    public String getToastTitle() {
        return toastTitle;
    }

    /**
     * Each setter stores its argument without validation; passing null clears the field.
     */
    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setBannerClickUrl(String bannerClickUrl) {
        this.bannerClickUrl = bannerClickUrl;
    }

    public void setBannerDesc(String bannerDesc) {
        this.bannerDesc = bannerDesc;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setClick1(String click1) {
        this.click1 = click1;
    }

    public void setClick12(String click12) {
        this.click12 = click12;
    }

    public void setClick6(String click6) {
        this.click6 = click6;
    }

    public void setColor1(String color1) {
        this.color1 = color1;
    }

    public void setColor12(String color12) {
        this.color12 = color12;
    }

    public void setColor6(String color6) {
        this.color6 = color6;
    }

    public void setColorDesc(String colorDesc) {
        this.colorDesc = colorDesc;
    }

    public void setColorPhonePrice(String colorPhonePrice) {
        this.colorPhonePrice = colorPhonePrice;
    }

    public void setColorPrice(String colorPrice) {
        this.colorPrice = colorPrice;
    }

    public void setColorText(String colorText) {
        this.colorText = colorText;
    }

    public void setDescText1(String descText1) {
        this.descText1 = descText1;
    }

    public void setDescText12(String descText12) {
        this.descText12 = descText12;
    }

    public void setDescText6(String descText6) {
        this.descText6 = descText6;
    }

    /**
     * Accepts null, which leaves getMemberCat() returning null again.
     */
    public void setMemberCat(Integer memberCat) {
        this.memberCat = memberCat;
    }

    public void setOsygBgImg(String osygBgImg) {
        this.osygBgImg = osygBgImg;
    }

    public void setPageBgImg(String pageBgImg) {
        this.pageBgImg = pageBgImg;
    }

    public void setPartakeButton(String partakeButton) {
        this.partakeButton = partakeButton;
    }

    public void setPartakeTitle(String partakeTitle) {
        this.partakeTitle = partakeTitle;
    }

    public void setToastButtonLeft(String toastButtonLeft) {
        this.toastButtonLeft = toastButtonLeft;
    }

    public void setToastButtonRight(String toastButtonRight) {
        this.toastButtonRight = toastButtonRight;
    }

    public void setToastTitle(String toastTitle) {
        this.toastTitle = toastTitle;
    }
}
