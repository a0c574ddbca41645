/*
 * Config bean parsed from the server and cached as JSON by ApiConfig.
 */
package com.pridelix.wspay.model.vms;

/**
 * SDK 配置：项目名、第三方账号信息，以及配置的有效秒数
 */
public class ConfigInfoResEntity {
    private String project;
    private String thirdPartyInfos;
    /**
     * In seconds; 0 when absent, which makes any cached config count as expired once time has
     * passed.
     */
    private int ttl;

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getThirdPartyInfos() {
        return thirdPartyInfos;
    }

    public void setThirdPartyInfos(String thirdPartyInfos) {
        this.thirdPartyInfos = thirdPartyInfos;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
