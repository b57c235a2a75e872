package com.talredex.Straxis.CampusTour.Model;

import java.util.ArrayList;

/** Holds the loaded tours for the whole app; getTours() is null until the feed is loaded. */
public class TourFeed {
	private static final TourFeed instance = new TourFeed();
	private ArrayList<Tour> tours;

	public static TourFeed getInstance() {
		return instance;
	}

	public ArrayList<Tour> getTours() {
		return tours;
	}

	public void setTours(ArrayList<Tour> tours) {
		this.tours = tours;
	}
}
