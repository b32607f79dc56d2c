package com.lorrodex.libs.ane.anr.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a body to url on the calling thread, since the main thread is the one that hangs when the
 * logs are sent. Any failure, an HTTP error status included, throws.
 */
public class DefaultHttpClient {
	private final String url;
	private final HashMap<String, String> getParams;
	private final byte[] body;

	public DefaultHttpClient(String url, HashMap<String, String> getParams, byte[] body) {
		this.url = url;
		this.getParams = getParams;
		this.body = body;
	}

	public void execute() throws IOException {
		String fullUrl = url;
		if (getParams != null) {
			for (Map.Entry<String, String> param : getParams.entrySet()) {
				// Each parameter is appended URL-encoded. The first gets ? and the rest get &,
				// also when url already has a query. A null key or value makes encode throw.
				fullUrl += (fullUrl.contains("?") ? "&" : "?") + URLEncoder.encode(param.getKey(), "UTF-8")
						+ "=" + URLEncoder.encode(param.getValue(), "UTF-8");
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			// Reading the status sends the request and waits. Any status from 400 up throws, and
			// the response body is never read.
			int status = connection.getResponseCode();
			if (status >= 400) {
				throw new IOException("HTTP " + status);
			}
		} finally {
			connection.disconnect();
		}
	}
}
