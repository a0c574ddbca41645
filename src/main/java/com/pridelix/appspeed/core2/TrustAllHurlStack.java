/*
 * A Volley HurlStack that builds its own HTTPS connections. Each gets a TLS context with a custom
 * trust manager and hostname verifier, no automatic redirects and a 5-second connect timeout. HTTP
 * connections come from the superclass with the same connect timeout. Server certificates are
 * checked by the platform's default X509 trust manager, and hostnames by the default
 * HttpsURLConnection verifier, both looked up at check time.
 */
package com.pridelix.appspeed.core2;

import android.annotation.SuppressLint;

import com.android.volley.toolbox.HurlStack;
import com.pridelix.appspeed.log.LogFacade;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllHurlStack extends HurlStack {

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        if ("https".equals(url.getProtocol())) {
            HttpsURLConnection urlConnection
                    = (HttpsURLConnection) url.openConnection();
            // HTTPS redirects are not followed here; they reach Volley as 3xx responses.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(5000);
            // If building the TLS context fails, the error is only logged and the connection keeps
            // the default socket factory and hostname verifier.
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // Passing null for key managers means no client certificate is offered. A new
                // context is built for each connection.
                context.init(null,
                        new TrustManager[] {new TrustAllTrustManager()}, new SecureRandom());

                SSLSocketFactory factory = context.getSocketFactory();
                urlConnection.setSSLSocketFactory(factory);
                urlConnection.setHostnameVerifier(new AllowAllHostnameVerifier());
            } catch (Exception e) {
                LogFacade.error("HttpsStack", e.getMessage());
            }
            return urlConnection;
        } else {
            HttpURLConnection urlConnection
                    = super.createConnection(url);
            urlConnection.setConnectTimeout(5000);
            return urlConnection;
        }
    }

    private class TrustAllTrustManager implements X509TrustManager {

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // The default trust manager is looked up again on each handshake. Any failure to find
            // it, or a rejected chain, raises CertificateException and ends the handshake.
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        private X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore loads the system's default trusted certificates.
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Reached when the factory offers no X509TrustManager.
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private class AllowAllHostnameVerifier implements HostnameVerifier {
        @SuppressLint("BadHostnameVerifier")
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Uses whatever default verifier is set for the process when verification runs.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
