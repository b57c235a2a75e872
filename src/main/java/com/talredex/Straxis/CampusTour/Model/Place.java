package com.talredex.Straxis.CampusTour.Model;

/** A stop of a campus tour. */
public class Place {
	private final String name, imageLink, description;
	private final double latitude, longitude;

	public Place(String name, String imageLink, double latitude, double longitude, String description) {
		this.name = name;
		this.imageLink = imageLink;
		this.latitude = latitude;
		this.longitude = longitude;
		this.description = description;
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

	public String getDescription() {
		return description;
	}
}
