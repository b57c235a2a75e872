package com.talredex.Straxis.FeedDownloader;

/** Called on the main thread when a feed download ends, with its HTTP status (-1 when it could not be read). */
public interface OnFeedRetreivedListener {
	/**
	 * 200 also when the data came from the cached copy.
	 */
	void onFeedRetrevied(int statusCode);
}
