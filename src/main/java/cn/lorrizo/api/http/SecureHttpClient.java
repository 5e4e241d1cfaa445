/*
 * Sets up how this HTTP client opens connections. Plain http goes through plain sockets on port
 * 80, and https goes through TlsSocketFactory on port 443; both schemes share one registry.
 */
package cn.lorrizo.api.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

/**
 * The client RequestRunnable uses for one request: plain sockets for http, TlsSocketFactory for https.
 */
final class SecureHttpClient extends DefaultHttpClient {

	@Override
	protected final ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", new TlsSocketFactory(), 443));
		// SingleClientConnManager keeps one connection, so a client built here handles one request
		// at a time.
		return new SingleClientConnManager(getParams(), registry);
	}
}
