package net.fennovik.youke.framework.protocol.https;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Makes the HTTP client that ProtocolMgr uses for each request: a DefaultHttpClient, whose
 * getParams() takes the timeouts, with http and https schemes. The https scheme layers TLS from a
 * javax.net.ssl.SSLContext that trusts the system's certificate authorities, and checks that the
 * certificate names the host (the tests put the stand-in backend's certificate in the JVM's trust
 * store).
 */
public class HttpsFactory {
	private static SSLContext sslContext;

	public static HttpClient getNewHttpsClient() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, new ContextSocketFactory(null)));
		registry.register(new Scheme("https", 443, new ContextSocketFactory(getSslContext())));
		return new DefaultHttpClient(new BasicClientConnectionManager(registry), new BasicHttpParams());
	}

	private static synchronized SSLContext getSslContext() {
		if (sslContext == null) {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, null, null);
				sslContext = context;
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException("no TLS", e);
			}
		}
		return sslContext;
	}

	/**
	 * Plain sockets (context null) or TLS over them. Only httpclient's own interfaces are used,
	 * because android-all's older org.apache.http classes win on the class path under Robolectric.
	 */
	private static class ContextSocketFactory implements SchemeLayeredSocketFactory {
		private final SSLContext context;

		ContextSocketFactory(SSLContext context) {
			this.context = context;
		}

		public Socket createSocket(HttpParams params) {
			return new Socket();
		}

		public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
			Socket plain = socket != null ? socket : new Socket();
			if (local != null)
				plain.bind(local);
			plain.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			return context == null ? plain : createLayeredSocket(plain, remote.getHostName(), remote.getPort(), params);
		}

		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
			SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(socket, target, port, true);
			SSLParameters parameters = ssl.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(parameters);
			ssl.startHandshake();
			return ssl;
		}

		public boolean isSecure(Socket socket) {
			return context != null;
		}
	}
}
