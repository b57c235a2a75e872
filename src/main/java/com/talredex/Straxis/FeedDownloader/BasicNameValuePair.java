package com.talredex.Straxis.FeedDownloader;

/** A name and value pair, used as a feed URL parameter. */
public class BasicNameValuePair {
	private final String name, value;

	/**
	 * Both parts are final. CourseList passes the module id as "mid".
	 */
	public BasicNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
