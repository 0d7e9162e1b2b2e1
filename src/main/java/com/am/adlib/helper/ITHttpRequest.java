/*
 * Base for HTTP requests that run on a new thread and report back on the main looper. A subclass's
 * request() calls sendGet or sendPost; each send counts one attempt. retry() calls request() again
 * until MAX_ATTEMPTS sends have been made, then calls onRetryAttemptsFinished(). A status outside
 * 2xx becomes an IOException and reaches onError like a network failure.
 */
package com.am.adlib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

/**
 * HTTP request sent on a background thread; its result comes back on the main thread, and a
 * failed request may be sent again a fixed number of times.
 */
public abstract class ITHttpRequest {

	/** Attempts in all, the first one included. */
	public static final int MAX_ATTEMPTS = 3;
	private static final int TIMEOUT_IN_MILLISECONDS = 15000;

	protected Context context;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Counts the sends of this object and is never reset, so one instance makes at most
	 * MAX_ATTEMPTS sends through retry() in its life.
	 */
	private int mAttempts;

	public ITHttpRequest(Context context) {
		this.context = context;
	}

	public abstract void request();

	protected abstract void onSuccess(String response);

	protected abstract void onError(Exception e);

	protected abstract void onRetryAttemptsFinished();

	protected void sendPost(String url, HttpEntity entity) {
		send(url, entity);
	}

	protected void sendGet(String url) {
		send(url, null);
	}

	/**
	 * Sends the request again, or calls onRetryAttemptsFinished() when all attempts are spent.
	 */
	protected void retry() {
		// After the first failed send mAttempts is 1, so request() runs again; after the third it
		// is 3 and the attempts end.
		if (mAttempts < MAX_ATTEMPTS) {
			request();
		} else {
			onRetryAttemptsFinished();
		}
	}

	private void send(final String url, final HttpEntity entity) {
		// Counted on the calling thread before the worker starts, so a retry() made after the
		// result already sees the new count.
		mAttempts++;
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(TIMEOUT_IN_MILLISECONDS);
					c.setReadTimeout(TIMEOUT_IN_MILLISECONDS);
					if (entity != null) {
						c.setDoOutput(true);
						if (entity.getContentType() != null) {
							c.setRequestProperty("Content-Type", entity.getContentType().getValue());
						}
						OutputStream out = c.getOutputStream();
						entity.writeTo(out);
						out.close();
					}
					int code = c.getResponseCode();
					// Integer division keeps the hundreds digit: 204 gives 2 and passes, while 301
					// gives 3 and throws.
					if (code / 100 != 2) {
						throw new IOException("HTTP " + code + " from " + url);
					}
					InputStream in = c.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// read returns -1 at the end of the body, which ends the loop.
					for (int n; (n = in.read(buffer)) > 0;) {
						body.write(buffer, 0, n);
					}
					in.close();
					final String response = body.toString("UTF-8");
					// The result is posted to the main looper, so onSuccess and onError never run
					// on the worker thread.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							onSuccess(response);
						}
					});
				} catch (final Exception e) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							onError(e);
						}
					});
				} finally {
					// Runs on success and on failure, so the connection is always released.
					if (c != null) c.disconnect();
				}
			}
		}).start();
	}
}
