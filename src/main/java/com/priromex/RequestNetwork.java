/*
 * startRequestNetwork runs request on a new thread and then posts either the body or the exception
 * message back to the activity's UI thread, passing the caller's tag to the listener. The params
 * map and requestType are instance state read on that worker thread at request time, so setParams
 * must come before the start.
 */
package com.priromex;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestNetwork {

	// When set (e.g. "http://127.0.0.1:8080"), every request goes to this server instead,
	// keeping its path and query.
	public static final String SERVER_PROPERTY = "priromex.server";

	private HashMap<String, Object> params = new HashMap<>();
	/**
	 * Defaults to 0, the same value as REQUEST_PARAM, so the params map (empty by default) is
	 * appended even when setParams is never called.
	 */
	private int requestType;
	private Activity activity;

	public interface RequestListener {
		void onResponse(String tag, String response);

		void onErrorResponse(String tag, String message);
	}

	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}

	public void setParams(HashMap<String, Object> params, int requestType) {
		this.params = params;
		this.requestType = requestType;
	}

	public void startRequestNetwork(final String method, final String url, final String tag, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String response = request(method, url);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(tag, response);
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns a null exception message into the text "null".
							listener.onErrorResponse(tag, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	private String request(String method, String url) throws Exception {
		StringBuilder address = new StringBuilder(url);
		if (requestType == RequestNetworkController.REQUEST_PARAM) {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				address.append(address.indexOf("?") < 0 ? "?" : "&")
						.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
		}
		URL target = new URL(address.toString());
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && !server.isEmpty()) {
			target = new URL(server.replaceAll("/+$", "") + target.getFile());
		}
		HttpURLConnection connection = (HttpURLConnection) target.openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// For status 400 and above the error stream is read, so a failed response's body still
			// reaches onResponse rather than onErrorResponse. A null stream yields "".
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			if (in != null) {
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			return out.toString("UTF-8");
		} finally {
			// The connection is disconnected in finally, on success and on failure alike.
			connection.disconnect();
		}
	}
}
