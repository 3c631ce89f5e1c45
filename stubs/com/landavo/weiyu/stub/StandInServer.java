package com.landavo.weiyu.stub;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the SDK's config, ad, event and counting servers, which are ad services and not
 * rebuilt. It answers the config request (config.ashx) with config.json, the ad request (ad.mh)
 * with ad.json, and 200 to everything else, recording each request line and its "c" header. The
 * SDK's hosts reach it through the JVM's HTTP and HTTPS proxy settings, which start() points at it;
 * an https host is tunnelled with CONNECT to a TLS copy whose certificate the JVM is made to trust.
 */
public class StandInServer extends Dispatcher {

	public final MockWebServer server = new MockWebServer();
	public final MockWebServer tls = new MockWebServer();
	public final List<String> requests = new ArrayList<String>();
	public final List<String> tokens = new ArrayList<String>();
	public String config = read("config.json");
	public String ad = read("ad.json");
	// seconds the ad answer waits
	public int adDelay = 0;

	public static String read(String name) {
		InputStream in = StandInServer.class.getResourceAsStream(name);
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return scanner.next();
	}

	public void start() throws IOException {
		server.setDispatcher(this);
		server.start();
		System.setProperty("http.proxyHost", server.getHostName());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		HeldCertificate certificate = new HeldCertificate.Builder()
				.addSubjectAlternativeName("api.adsmogo.net")
				.addSubjectAlternativeName("imp.landavo.com").build();
		tls.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
				.sslSocketFactory(), true);
		HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
				.addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
		tls.setDispatcher(this);
		tls.start();
		System.setProperty("https.proxyHost", tls.getHostName());
		System.setProperty("https.proxyPort", String.valueOf(tls.getPort()));
	}

	public void stop() throws IOException {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		server.shutdown();
		tls.shutdown();
	}

	// a loopback URL of this server, for clients that ignore the proxy settings
	public String url(String path) {
		return server.url(path).toString();
	}

	// a tunnelled connection turns to TLS after its CONNECT
	@Override
	public MockResponse peek() {
		return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
	}

	@Override
	public synchronized MockResponse dispatch(RecordedRequest request) {
		if ("CONNECT".equals(request.getMethod()))
			return new MockResponse();
		String line = request.getRequestLine();
		// inside the tunnel the line holds the path alone: record the whole URL, as over the proxy
		if (request.getHandshake() != null)
			line = line.replaceFirst(" /", " https://" + request.getHeader("Host") + "/");
		requests.add(line);
		tokens.add(request.getHeader("c"));
		notifyAll();
		if (line.contains("/config.ashx")) {
			return new MockResponse().setBody(config);
		}
		if (line.contains("/ad.mh")) {
			return new MockResponse().setBody(ad).setHeadersDelay(adDelay, TimeUnit.SECONDS);
		}
		return new MockResponse();
	}

	public synchronized int count(String part) {
		int n = 0;
		for (String line : requests) {
			if (line.contains(part))
				n++;
		}
		return n;
	}

	// the first request line that holds part, waiting up to ten seconds; null if none came
	public synchronized String waitFor(String part) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (String line : requests) {
				if (line.contains(part))
					return line;
			}
			wait(100);
		}
		return null;
	}
}
