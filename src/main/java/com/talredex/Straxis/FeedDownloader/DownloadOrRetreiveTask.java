package com.talredex.Straxis.FeedDownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Downloads a feed off the main thread, keeps the body as a cached copy, parses it and reports the
 * status on the main thread. A failed download falls back to the cached copy (reported as 200);
 * without one it reports the HTTP status, or -1 when the server could not be read.
 */
public class DownloadOrRetreiveTask {
	private final File cache;
	private final String feedName, url;
	private final FeedParser<?> parser;
	private final boolean isShortLived;
	private final OnFeedRetreivedListener listener;
	private volatile boolean cancelled;

	/** @param isShortLived true for data that goes stale fast (weather): its cached copy is used only while under an hour old. */
	public DownloadOrRetreiveTask(Context context, String cacheName, String feedName, String url,
			FeedParser<?> parser, boolean isShortLived, OnFeedRetreivedListener listener) {
		cache = new File(context.getCacheDir(), cacheName);
		this.feedName = feedName;
		this.url = url;
		this.parser = parser;
		this.isShortLived = isShortLived;
		this.listener = listener;
	}

	public void execute() {
		new Thread() {
			@Override
			public void run() {
				final int status = load();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread after load, so a cancel before this point
						// drops the result.
						if (!cancelled)
							listener.onFeedRetrevied(status);
					}
				});
			}
		}.start();
	}

	/** Stops the callback from being called. */
	public void cancel(boolean mayInterruptIfRunning) {
		// The download goes on, and its body may still be parsed and cached.
		cancelled = true;
	}

	private int load() {
		int status;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// At worst about 15 seconds pass before the cached copy is tried.
			c.setConnectTimeout(5000);
			c.setReadTimeout(10000);
			status = c.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				byte[] body = c.getInputStream().readAllBytes();
				// Parsed before it is written, so a body that fails to parse never replaces a good
				// cached copy.
				parser.parse(new String(body, StandardCharsets.UTF_8));
				Files.write(cache.toPath(), body);
			}
			c.disconnect();
		} catch (Exception e) {
			// Any failure, even a parse error after a 200, is reported as -1.
			status = -1;
		}
		if (status != HttpURLConnection.HTTP_OK) {
			Log.w("DownloadOrRetreiveTask", feedName + " " + url + ": " + status);
			// A short-lived copy written 59 minutes ago is used, but one written 61 minutes ago is
			// not.
			if (cache.exists() && (!isShortLived
					|| System.currentTimeMillis() - cache.lastModified() < DateUtils.HOUR_IN_MILLIS)) {
				try {
					parser.parse(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
					status = HttpURLConnection.HTTP_OK;
				} catch (Exception e) {
					// A cached copy that fails to parse leaves the error status unchanged.
					Log.w("DownloadOrRetreiveTask", "bad cache " + cache, e);
				}
			}
		}
		return status;
	}
}
