/*
 * Overrides both socket-creating methods so that every TLS socket comes from its own SSLContext,
 * whose only trust manager is a TrustAllManager.
 */
package com.dalsaria.dangbeipaysdknew.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** 重写SSLSocketFactory */
public class NaiveSslSocketFactory extends SSLSocketFactory {
	/**
	 * Field initializers run after super returns but before the rest of the constructor body, so
	 * the context already exists when init is called below.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public NaiveSslSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustAllManager tm = new TrustAllManager(this);

		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
		// Wraps an already connected plain socket in TLS for the given host and port.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
