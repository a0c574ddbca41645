/*
 * Implements X509TrustManager by passing every client check, server check and accepted-issuer
 * query to the platform's default X509 trust manager, which is looked up once in the constructor.
 */
package com.dalsaria.dangbeipaysdknew.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 将证书校验交给系统默认的X509TrustManager
 */
class TrustAllManager implements X509TrustManager {

	private final X509TrustManager defaultManager;
	
	TrustAllManager(NaiveSslSocketFactory sslSocketFactory)
			throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initialising the factory with a null KeyStore makes it use the system's default trust
		// store.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager returned is kept; if there is none, the KeyStoreException
		// propagates out of the NaiveSslSocketFactory constructor.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No default X509TrustManager");
		}
		defaultManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Throws CertificateException when the default manager rejects the server chain, which
		// aborts the TLS handshake.
		defaultManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultManager.getAcceptedIssuers();
	}
}
