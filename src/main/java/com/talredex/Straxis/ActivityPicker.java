package com.talredex.Straxis;

import android.content.Context;
import android.content.Intent;

import com.talredex.Straxis.CampusTour.Activity.TourList;
import com.talredex.Straxis.Weather.Activity.CurrentWeather;
import com.talredex.Straxis.maps.activity.CampusMapActivity;

/** Maps a module id to the screen that shows it. */
public class ActivityPicker {

	/** Returns null for a module without a screen in this app. */
	public static Intent pickActivity(Context context, int moduleId, int position, String title, String feed, String link) {
		Class<?> screen;
		// Each id maps to one screen. Adding a module screen needs a new case here.
		switch (moduleId) {
		case 7:
			screen = CampusMapActivity.class;
			break;
		case 14:
			screen = CurrentWeather.class;
			break;
		case 19:
			screen = TourList.class;
			break;
		default:
			return null;
		}
		// The screens read these extras by name, so renaming a key breaks them.
		return new Intent(context, screen).putExtra("ModuleID", moduleId).putExtra("Title", title);
	}
}
