package net.fennovik.youke.framework.protocol.https;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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
 * javax.net.ssl.SSLContext that trusts the system's certificate authorities and, besides them, a
 * server that presents a valid self-signed certificate (the test servers do).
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
				context.init(null, new TrustManager[] { new SelfSignedTrustManager(systemTrustManager()) }, null);
				sslContext = context;
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException("no TLS", e);
			}
		}
		return sslContext;
	}

	/** The platform's default trust manager, or null when there is none. */
	private static X509TrustManager systemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager)
					return (X509TrustManager) manager;
			}
		} catch (Exception e) {
			// no usable system trust store: only self-signed servers are accepted
		}
		return null;
	}

	/** Trusts what the system trusts, and a chain of one valid certificate signed by its own key. */
	private static class SelfSignedTrustManager implements X509TrustManager {
		private final X509TrustManager system;

		SelfSignedTrustManager(X509TrustManager system) {
			this.system = system;
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			try {
				if (system == null)
					throw new CertificateException("no system trust store");
				system.checkServerTrusted(chain, authType);
			} catch (Exception e) {
				X509Certificate cert = chain[0];
				if (chain.length != 1 || !cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal()))
					throw new CertificateException("untrusted server certificate", e);
				try {
					cert.checkValidity();
					cert.verify(cert.getPublicKey());
				} catch (GeneralSecurityException invalid) {
					throw new CertificateException("invalid self-signed certificate", invalid);
				}
			}
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			throw new CertificateException("client certificates are not used");
		}

		public X509Certificate[] getAcceptedIssuers() {
			return system == null ? new X509Certificate[0] : system.getAcceptedIssuers();
		}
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
			ssl.startHandshake();
			return ssl;
		}

		public boolean isSecure(Socket socket) {
			return context != null;
		}
	}
}
