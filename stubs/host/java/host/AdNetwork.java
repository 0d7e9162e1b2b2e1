// Stand-in for the ad network's servers (banners, params, stats, cross JS), on loopback.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The ad network, reached only through the JVM's proxy settings: a plain-HTTP proxy that answers
 * every http URL itself, and an https proxy that accepts the CONNECT tunnel and serves the banner
 * and file hosts there with a certificate this JVM is made to trust. Answers come from stubs/host/data;
 * params.php gives the country in the system property adnetwork.country (default US).
 */
public final class AdNetwork {

	private static AdNetwork instance;

	/** Requests seen, oldest first, each {url, body}. */
	public final List<String[]> requests = new CopyOnWriteArrayList<>();
	/** Answer every request with an empty body, or with HTTP 500. */
	public volatile boolean empty, fail;
	/** When set, the banner URLs answer this instead of the data file. */
	public volatile String bannersBody;

	/** Address of every caller, and of the stand-in: loopback. */
	private final String address = InetAddress.getLoopbackAddress().getHostAddress();
	private final String banners;
	private final String crossJs;

	/** Starts the stand-in once per JVM and points the proxy settings at it. */
	public static synchronized AdNetwork start() {
		if (instance == null) {
			try {
				instance = new AdNetwork();
			} catch (Exception e) {
				throw new IllegalStateException("Couldn't start the ad network stand-in.", e);
			}
		}
		return instance;
	}

	private AdNetwork() throws Exception {
		banners = read("/banners.json");
		crossJs = read("/cb.js");

		HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("banners.example")
				.addSubjectAlternativeName("files.example").build();
		Dispatcher dispatcher = new Dispatcher() {

			@Override
			public MockResponse dispatch(RecordedRequest request) {
				return answer(request);
			}

			@Override
			public MockResponse peek() {
				// Makes the https proxy turn its tunnel to TLS after answering the CONNECT.
				return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
			}
		};
		MockWebServer http = new MockWebServer();
		MockWebServer https = new MockWebServer();
		http.setDispatcher(dispatcher);
		https.setDispatcher(dispatcher);
		https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
		http.start(InetAddress.getLoopbackAddress(), 0);
		https.start(InetAddress.getLoopbackAddress(), 0);

		System.setProperty("http.proxyHost", address);
		System.setProperty("http.proxyPort", "" + http.getPort());
		System.setProperty("https.proxyHost", address);
		System.setProperty("https.proxyPort", "" + https.getPort());
		// From here HttpsURLConnection trusts only this certificate, so in this JVM it reaches no
		// https host but these two, unlike on a phone.
		HttpsURLConnection.setDefaultSSLSocketFactory(
				new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
	}

	/** A file of stubs/host/data, which the build puts on the test classpath. */
	private static String read(String name) throws IOException {
		try (InputStream in = AdNetwork.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Forgets the requests seen and answers normally again. */
	public void reset() {
		requests.clear();
		empty = false;
		fail = false;
		bannersBody = null;
	}

	/** Body of the latest request to the URL, or null if none came. */
	public String body(String url) {
		String body = null;
		for (String[] r : requests) {
			if (r[0].equals(url)) body = r[1];
		}
		return body;
	}

	/** How many requests came to the URL. */
	public long count(String url) {
		return requests.stream().filter(r -> r[0].equals(url)).count();
	}

	private MockResponse answer(RecordedRequest request) {
		if ("CONNECT".equals(request.getMethod())) {
			return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
		}
		// Through the proxy the request line holds the absolute URL; in the tunnel only the path.
		String target = request.getRequestLine().split(" ")[1];
		String url = target.startsWith("/") ? "https://" + request.getHeader("Host") + target : target;
		requests.add(new String[] {url, request.getBody().readUtf8()});

		if (fail) return new MockResponse().setResponseCode(500);
		if (empty) return new MockResponse();
		switch (url) {
			case "https://banners.example/handler/1/1/get":
			case "http://192.168.4.176/oldJSON":
				return new MockResponse().setBody(bannersBody != null ? bannersBody : banners);
			case "https://banners.example/params.php":
				return new MockResponse().setBody("{\"ip\":\"" + address + "\",\"cntr\":\""
						+ System.getProperty("adnetwork.country", "US") + "\"}");
			case "http://stats-host.example/req":
			case "http://stats-host.example/imp":
			case "http://stats-host.example/click":
				return new MockResponse().setBody("{}");
			case "https://files.example/static/js/cb.js":
				return new MockResponse().setBody(crossJs);
			default:
				return new MockResponse().setResponseCode(404);
		}
	}
}
