package tv.huan.ad.bean;

import java.util.List;

/**
 * One material of an ad ("content" in the server's JSON): its file URL, type (I image, V video,
 * A sound), MD5, display time in seconds, exposure and click report URLs, and its landing.
 */
public class Content {

    private String src;
    private String type;
    private String md5;
    private int show_time;
    private String pvm;
    private List<Pvtpm> pvtpm;
    private String clickm;
    private String clicktpm;
    private Ldp ldp;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public String getPvm() {
        return pvm;
    }

    public void setPvm(String pvm) {
        this.pvm = pvm;
    }

    public List<Pvtpm> getPvtpm() {
        return pvtpm;
    }

    public void setPvtpm(List<Pvtpm> pvtpm) {
        this.pvtpm = pvtpm;
    }

    public String getClickm() {
        return clickm;
    }

    public void setClickm(String clickm) {
        this.clickm = clickm;
    }

    public String getClicktpm() {
        return clicktpm;
    }

    public void setClicktpm(String clicktpm) {
        this.clicktpm = clicktpm;
    }

    public Ldp getLdp() {
        return ldp;
    }

    public void setLdp(Ldp ldp) {
        this.ldp = ldp;
    }
}
