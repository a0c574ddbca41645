/*
 * Holds the latest app version details and decides whether a client version string should be asked
 * to upgrade or forced to upgrade. Both static checks split dotted version strings into numeric
 * parts and compare them left to right as longs. The first differing part decides the result. If
 * every compared part matches, the stored version wins only when it has more parts. Any parsing
 * failure makes a check return false rather than throw.
 */
package app.model;

public class AppVersion extends BaseModel {

    // Compares at most the first three version parts
    public static final boolean needForceUpgrade(AppVersion appVersion, String version) {
        // A missing record or client version returns false; otherwise the client must upgrade when
        // the forced version compares greater.
        if (appVersion == null || version == null || appVersion.getCurrentVersion() == null) {
            return false;
        }

        try {
            String[] versions1 = appVersion.forceUpdateVersion.split("\\.");
            String[] versions2 = version.split("\\.");
            int maxIndex = Math.min(versions1.length, versions2.length);
            for (int i = 0; i < maxIndex && i < 3; i++) {
                long v1 = Long.parseLong(versions1[i]);
                long v2 = Long.parseLong(versions2[i]);
                if (v1 > v2)
                    return true;
                if (v1 < v2) {
                    return false;
                } else {
                    continue;
                }
            }
            if (versions1.length > versions2.length) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // Non-numeric parts such as "1.0-beta" make Long.parseLong throw, and that lands here
            // as false.
            return false;
        }
    }

    /**
     * Same comparison against the current version but with no three-part cap, so every shared part
     * is compared; current "1.0.0" against client "1.0" returns true on the extra part alone.
     */
    public static final boolean needUpgrade(AppVersion appVersion, String version) {
        if (appVersion == null || version == null || appVersion.getCurrentVersion() == null) {
            return false;
        }

        try {
            String[] versions1 = appVersion.currentVersion.split("\\.");
            String[] versions2 = version.split("\\.");
            int maxIndex = Math.min(versions1.length, versions2.length);
            for (int i = 0; i < maxIndex; i++) {
                long v1 = Long.parseLong(versions1[i]);
                long v2 = Long.parseLong(versions2[i]);
                if (v1 > v2)
                    return true;
                if (v1 < v2) {
                    return false;
                } else {
                    continue;
                }
            }
            if (versions1.length > versions2.length) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private String content;
    private String currentVersion;
    private String forceUpdateVersion;
    private String url;

    public String getContent() {
        return content;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setForceUpdateVersion(String forceUpdateVersion) {
        this.forceUpdateVersion = forceUpdateVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
