/*
 * Sends plain GET requests through HttpURLConnection, with 15-second connect and read timeouts, on
 * a new connection that is always disconnected in finally. One method returns only the status
 * code, or -1 when no answer came. The other returns the body of a 200 answer decoded as UTF-8, or
 * null for any other status or an I/O error.
 */
package com.landavo.weiyu.controller;

import com.landavo.weiyu.util.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * GET requests of the SDK.
 */
public class WeiyuNetWorkHelper {

	private static final int TIMEOUT = 15000;

	// the status code, or -1 when no answer came
	public int getStatusCodeByGetType(String url) {
		return getStatusCodeByGetType(url, null);
	}

	/**
	 * Each header entry is set as a request property before the request is sent.
	 */
	public int getStatusCodeByGetType(String url, HashMap<String, String> headers) {
		HttpURLConnection connection = null;
		try {
			connection = open(url, headers);
			return connection.getResponseCode();
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "WeiyuNetWorkHelper get e:" + e.getMessage());
			return -1;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	// the body of a 200 answer, or null
	public String getContentByGetType(String url) {
		HttpURLConnection connection = null;
		try {
			connection = open(url, null);
			// Any status other than 200, such as 204 or 404, gives null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// The body is read in 4096-byte chunks until the end of the stream, so a 10,000-byte
			// body takes at least three reads (4096 + 4096 + 1808).
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "WeiyuNetWorkHelper get e:" + e.getMessage());
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private HttpURLConnection open(String url, HashMap<String, String> headers)
			throws IOException {
		// openConnection does not connect yet; the request goes out when getResponseCode is
		// called.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return connection;
	}
}
