package tv.huan.ad.bean;

/**
 * One third-party exposure URL of an ad content ("pvtpm" in the server's JSON).
 */
public class Pvtpm {

    private String pvtpm;

    public String getPvtpm() {
        return pvtpm;
    }

    public void setPvtpm(String pvtpm) {
        this.pvtpm = pvtpm;
    }
}
