/*
 * Immutable tour stop holding a name, an image link and coordinates, set by the constructor and
 * only read afterwards.
 */
package com.talredex.Straxis.CampusTour.Model;

/** A stop of a campus tour. */
public class Place {
	private final String name, imageLink;
	/**
	 * TourMap prints these in each row as "(latitude, longitude)".
	 */
	private final double latitude, longitude;

	public Place(String name, String imageLink, double latitude, double longitude) {
		this.name = name;
		this.imageLink = imageLink;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public String getImageLink() {
		return imageLink;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
