package com.talredex.Straxis.CampusTour.Model;

import java.util.ArrayList;

/**
 * Holds the loaded tours for the whole app and the module whose feed they came from; getTours() is
 * null until the feed is loaded.
 */
public class TourFeed {
	private static final TourFeed instance = new TourFeed();
	private ArrayList<Tour> tours;
	private int moduleId;

	public static TourFeed getInstance() {
		return instance;
	}

	public ArrayList<Tour> getTours() {
		return tours;
	}

	public int getModuleId() {
		return moduleId;
	}

	/**
	 * Both are set together, so getModuleId always names the module the current tours came from.
	 * It is 0 until then.
	 */
	public void setTours(ArrayList<Tour> tours, int moduleId) {
		this.tours = tours;
		this.moduleId = moduleId;
	}
}
