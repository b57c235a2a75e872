package com.talredex.Straxis.FeedDownloader;

import java.util.ArrayList;

/** Turns a feed body into a list of items; parse fills parsedData with a new list. */
public abstract class FeedParser<T> {
	/**
	 * Null until the first successful parse. Each parse replaces the list.
	 */
	protected ArrayList<T> parsedData;

	public ArrayList<T> getParsedData() {
		return parsedData;
	}

	public abstract void parse(String feed) throws Exception;
}
