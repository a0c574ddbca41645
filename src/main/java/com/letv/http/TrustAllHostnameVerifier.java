package com.letv.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The hostname check that HttpConnector installs. Kept under the name the code gives it; like
 * HttpTimeProvider's verifier, it hands each check to the platform's default verifier.
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {

    /**
     * The default verifier is fetched once when the class loads, so a later
     * setDefaultHostnameVerifier call does not reach this class.
     */
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return platformVerifier.verify(hostname, session);
    }
}
