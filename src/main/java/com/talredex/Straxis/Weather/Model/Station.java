package com.talredex.Straxis.Weather.Model;

/** Current weather at a station: temperature and sky picture code (codes start at 65). */
public class Station {
	/**
	 * Both values are kept as the feed's strings; CurrentWeather parses skyImage.
	 */
	private final String temperature, skyImage;

	public Station(String temperature, String skyImage) {
		this.temperature = temperature;
		this.skyImage = skyImage;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getSkyImage() {
		return skyImage;
	}
}
