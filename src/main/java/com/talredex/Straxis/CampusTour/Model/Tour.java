package com.talredex.Straxis.CampusTour.Model;

import java.util.ArrayList;

/** A campus tour: its places, in visiting order. */
public class Tour {
	private final ArrayList<Place> placeList;

	public Tour(ArrayList<Place> placeList) {
		// Keeps the given list itself, so changes to it show through getPlaceList.
		this.placeList = placeList;
	}

	public ArrayList<Place> getPlaceList() {
		return placeList;
	}
}
