/*
 * Makes TLS sockets for the Apache client from a context built on first use, whose trust manager
 * is PlatformTrustManager. Fresh connections and sockets layered over an existing one both have
 * the certificate checked against the requested host by the strict verifier. equals and hashCode
 * depend only on the class, so any two instances compare equal.
 */
package cn.lorrizo.api.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
	private SSLContext sslContext = null;

	private static SSLContext createTrustedContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new PlatformTrustManager() }, null);
			return context;
		} catch (Exception e) {
			// Setup failures become IOException to fit the socket-factory signatures.
			throw new IOException(e.getMessage());
		}
	}

	private SSLContext getSslContext() throws IOException {
		if (this.sslContext == null) {
			this.sslContext = createTrustedContext();
		}
		return this.sslContext;
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A given socket must be an SSLSocket, such as one from createSocket(); any other type
		// fails the cast.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

		// Binds only when a local address or a positive port is given. A negative port then
		// becomes 0, so the system picks one.
		if ((localAddress != null) || (localPort > 0)) {
			if (localPort < 0) {
				localPort = 0;
			}
			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslsock.bind(isa);
		}

		// Both timeouts come from the client params, where 0 means waiting without limit.
		sslsock.connect(remoteAddress, connTimeout);
		sslsock.setSoTimeout(soTimeout);
		// The certificate must name the host asked for; a mismatch throws SSLException.
		SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, sslsock);

		return sslsock;
	}

	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, sslsock);
		return sslsock;
	}

	public boolean equals(Object object) {
		return (object != null) && (object.getClass().equals(TlsSocketFactory.class));
	}

	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}

	public boolean isSecure(Socket socket) {
		// Tells the client that every connection from this factory is secure.
		return true;
	}
}
