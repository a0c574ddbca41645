/*
 * Holds server settings: a base, a name, an image host and one address string per service area.
 * Two static checks classify a config by its name, and getName falls back to base when no name is
 * set.
 */
package app.model;

/**
 * 服务器相关配置
 */
public class ServerConfig extends BaseModel {

    private String base;

    private String name;

    private String imageHost;

    private String serviceAdv;

    private String serviceAuth;

    private String serviceEc;

    private String serviceInfo;

    private String serviceMall;

    private String servicePoint;

    private String serviceSns;

    private String serviceUser;

    private String serviceVideo;

    /**
     * Reads the name field directly, not through getName, and compares the whole name ignoring
     * case, so "productiona2" matches but "Production" does not. A null config or a null name also
     * returns true.
     */
    public static boolean isA2(ServerConfig config) {
        return  config == null || config.name == null ||config.name.equalsIgnoreCase("ProductionA2");
    }

    /**
     * Follows the same rule as isA2 with the name Production, so "ProductionA2" gives false here.
     * A null config or name makes both checks return true at once.
     */
    public static boolean isProduction(ServerConfig config) {
        return  config == null || config.name == null ||config.name.equalsIgnoreCase("Production");
    }


    public String getBase() {
        return base;
    }

    public String getImageHost() {
        return imageHost;
    }

    public String getName() {
        // A blank name counts as unset, so a name of "  " returns base instead. The static checks
        // above skip this fallback and see the raw name.
        if(name == null || name.trim().length() == 0) {
            return base;
        }
        return name;
    }

    public String getServiceAdv() {
        return serviceAdv;
    }

    public String getServiceAuth() {
        return serviceAuth;
    }

    public String getServiceEc() {
        return serviceEc;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public String getServiceMall() {
        return serviceMall;
    }

    public String getServicePoint() {
        return servicePoint;
    }

    public String getServiceSns() {
        return serviceSns;
    }

    public String getServiceUser() {
        return serviceUser;
    }

    public String getServiceVideo() {
        return serviceVideo;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setImageHost(String imageHost) {
        this.imageHost = imageHost;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceAdv(String serviceAdv) {
        this.serviceAdv = serviceAdv;
    }

    public void setServiceAuth(String serviceAuth) {
        this.serviceAuth = serviceAuth;
    }

    public void setServiceEc(String serviceEc) {
        this.serviceEc = serviceEc;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setServiceMall(String serviceMall) {
        this.serviceMall = serviceMall;
    }

    public void setServicePoint(String servicePoint) {
        this.servicePoint = servicePoint;
    }

    public void setServiceSns(String serviceSns) {
        this.serviceSns = serviceSns;
    }

    public void setServiceUser(String serviceUser) {
        this.serviceUser = serviceUser;
    }

    public void setServiceVideo(String serviceVideo) {
        this.serviceVideo = serviceVideo;
    }
}
