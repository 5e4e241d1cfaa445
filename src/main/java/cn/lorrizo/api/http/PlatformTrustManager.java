/*
 * Trust manager for the TLS context of TlsSocketFactory. Server chains are judged by the
 * platform's default X509 trust manager, which is looked up anew on each check.
 */
package cn.lorrizo.api.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager {
	public final void checkClientTrusted(X509Certificate[] chain, String authType) {

	}

	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Validate the server chain against the platform's trusted roots
		X509TrustManager platformManager = null;
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trusted roots.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					platformManager = (X509TrustManager) manager;
					break;
				}
			}
		} catch (GeneralSecurityException e) {
			// Lookup failures and a missing X509 manager both throw CertificateException, so the
			// handshake fails.
			throw new CertificateException(e);
		}
		if (platformManager == null) {
			throw new CertificateException("No platform X509TrustManager");
		}
		// A chain the platform rejects throws here and aborts the handshake.
		platformManager.checkServerTrusted(chain, authType);
	}

	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
