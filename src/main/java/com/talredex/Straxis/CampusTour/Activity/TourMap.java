package com.talredex.Straxis.CampusTour.Activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talredex.Straxis.CampusTour.Model.Place;
import com.talredex.Straxis.CampusTour.Model.TourFeed;
import com.talredex.Straxis.Common.Activity.BaseFrameActivity;
import com.talredex.Straxis.R;

import java.util.ArrayList;

/**
 * Map of a tour. The map renderer is a host and is not rebuilt here: the screen shows the map mode
 * chosen in TourList and the tour's places with their positions, the chosen place first.
 */
public class TourMap extends BaseFrameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentPane(R.layout.campustour_tourmap);
		setActivityTitle(getIntent().getStringExtra("Title"));

		// An unset preference reads as "none", and both show as "map".
		String mapMode = getSharedPreferences("u360prefs", MODE_PRIVATE).getString("mapMode_tour", "none");
		if (mapMode.equals("none"))
			mapMode = "map";
		((TextView) findViewById(R.id.campustour_map_mode)).setText(getString(R.string.tourMapMode, mapMode));

		// A copy, so moving the chosen place leaves the shared tour's order alone. Needs the feed
		// loaded and a valid tourIndex.
		ArrayList<Place> places = new ArrayList<Place>(TourFeed.getInstance().getTours()
				.get(getIntent().getIntExtra("tourIndex", 0)).getPlaceList());
		int placeIndex = getIntent().getIntExtra("placeIndex", -1);
		// -1 means no place was chosen. For A, B, C, D and placeIndex 2 the rows are C, A, B, D.
		if (placeIndex >= 0)
			places.add(0, places.remove(placeIndex));
		ArrayAdapter<String> rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (Place p : places)
			rows.add(p.getName() + " (" + p.getLatitude() + ", " + p.getLongitude() + ")");
		((ListView) findViewById(R.id.campustour_map_places)).setAdapter(rows);
	}
}
