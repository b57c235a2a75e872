package com.talredex.Straxis.CampusTour.Parser;

import com.talredex.Straxis.CampusTour.Model.Place;
import com.talredex.Straxis.CampusTour.Model.Tour;
import com.talredex.Straxis.CampusTour.Model.TourFeed;
import com.talredex.Straxis.FeedDownloader.FeedParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the tour feed, a JSON array of tours {places: [{name, imageLink, latitude,
 * longitude}]}, and hands the tours to TourFeed as the tours of the given module.
 */
public class TourFeedParser extends FeedParser<Tour> {
	private final int moduleId;

	public TourFeedParser(int moduleId) {
		this.moduleId = moduleId;
	}

	@Override
	public void parse(String feed) throws Exception {
		JSONArray tours = new JSONArray(feed);
		ArrayList<Tour> list = new ArrayList<Tour>();
		for (int i = 0; i < tours.length(); i++) {
			JSONObject t = tours.getJSONObject(i);
			// Every tour needs "places" and every place all four keys. A missing one throws before
			// anything is stored.
			JSONArray a = t.getJSONArray("places");
			ArrayList<Place> places = new ArrayList<Place>();
			for (int j = 0; j < a.length(); j++) {
				JSONObject p = a.getJSONObject(j);
				places.add(new Place(p.getString("name"), p.getString("imageLink"),
						p.getDouble("latitude"), p.getDouble("longitude")));
			}
			list.add(new Tour(places));
		}
		// Set only after the whole feed is parsed, so a bad feed leaves the previous tours and
		// data in place.
		parsedData = list;
		TourFeed.getInstance().setTours(list, moduleId);
	}
}
