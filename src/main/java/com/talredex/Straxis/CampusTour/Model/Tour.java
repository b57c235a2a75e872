package com.talredex.Straxis.CampusTour.Model;

import java.util.ArrayList;

/** A named campus tour and its places, in visiting order. */
public class Tour {
	private final String name;
	private final ArrayList<Place> placeList;

	public Tour(String name, ArrayList<Place> placeList) {
		this.name = name;
		this.placeList = placeList;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Place> getPlaceList() {
		return placeList;
	}
}
