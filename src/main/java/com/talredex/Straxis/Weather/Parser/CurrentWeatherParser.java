/*
 * Turns the feed text into stations. Every element must be an object with string values
 * temperature and skyImage, or parse throws.
 */
package com.talredex.Straxis.Weather.Parser;

import com.talredex.Straxis.FeedDownloader.FeedParser;
import com.talredex.Straxis.Weather.Model.Station;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the current weather feed, a JSON array of stations {temperature, skyImage}. */
public class CurrentWeatherParser extends FeedParser<Station> {
	@Override
	public void parse(String feed) throws Exception {
		JSONArray a = new JSONArray(feed);
		ArrayList<Station> list = new ArrayList<Station>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			list.add(new Station(s.getString("temperature"), s.getString("skyImage")));
		}
		// The list replaces parsedData only after every element was read, so a feed that throws
		// partway leaves parsedData unassigned by this call.
		parsedData = list;
	}
}
