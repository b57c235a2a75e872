/*
 * Shows the places of one campus tour as a list, with tabs that open the tour map or pick a map
 * type. onCreate sets up the tabs, title and bar styling and reads the saved map mode. onResume
 * either starts a feed download, with this activity as its listener, or reuses the tours already
 * held by the TourFeed singleton. onFeedRetrevied then binds the selected tour's places through
 * the inner ListAdapter on success, or shows the no-network dialog. The map tabs and each list row
 * start TourMap with the tour index and finish this activity, and the chosen map type is saved
 * under "mapMode_tour" in the "u360prefs" preferences.
 */
package com.talredex.Straxis.CampusTour.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.CampusTour.Model.Place;
import com.talredex.Straxis.CampusTour.Model.Tour;
import com.talredex.Straxis.CampusTour.Model.TourFeed;
import com.talredex.Straxis.CampusTour.Parser.TourFeedParser;
import com.talredex.Straxis.Common.Activity.BaseFrameActivity;
import com.talredex.Straxis.FeedDownloader.BasicNameValuePair;
import com.talredex.Straxis.FeedDownloader.DownloadOrRetreiveTask;
import com.talredex.Straxis.FeedDownloader.OnFeedRetreivedListener;
import com.talredex.Straxis.R;
import com.talredex.Straxis.ThemeManager.ThemeManager;
import com.talredex.Straxis.UI.QuickAction.ActionItem;
import com.talredex.Straxis.UI.QuickAction.QuickActionBar;
import com.talredex.Straxis.Utils.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * One instance handles tab clicks, list row taps and the feed callback, so onClick has to tell
 * tabs apart by view id.
 */
public class TourList extends BaseFrameActivity implements 
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnFeedRetreivedListener {

	private static final String TAG = "TourListActivity";
	/**
	 * Filled only by setData; ListAdapter reads this list directly for its count and rows, so it
	 * stays null until the feed has been handled.
	 */
	private ArrayList<Place> places;
	private ListAdapter listAdapter;
	private ListView listView;
	private RelativeLayout gpsTab;
	/**
	 * Rebuilt on every map type tap, and the action item listeners dismiss whichever bar was
	 * created last.
	 */
	protected QuickActionBar quicAction;
	private ActionItem normalMap;
	private ActionItem satelliteMap;
	private ActionItem hybridMap;
	private ActionItem terrainMap;
	private RelativeLayout listTab;
	private RelativeLayout mapTypeTab;
	private RelativeLayout showMapTab;
	private String mapMode;
	/**
	 * Dialog id passed to showDialog on a failed feed and matched in onCreateDialog.
	 */
	static final private int DIALOG_NO_NET = 0;
	private String strTitle;
	/**
	 * Module id from the intent; it forms the cache key, the "mid" feed parameter and the parser
	 * argument, and decides whether the cached feed can be reused.
	 */
	private int callingFromModule;
	/**
	 * Stays null when the cached feed is used, which is why onDestroy checks it before cancelling.
	 */
	private DownloadOrRetreiveTask downloadTask;
	/**
	 * The tour module tours object.
	 */
	TourFeed tourFeed;
	
	/**
	 * The index of the currently selected tour.
	 */
	int tourIndex;

	/**
	 * Highlights the map type tab and shows the map type quick action bar.
	 */
	private View.OnClickListener mapTypeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Resets the other three tabs to the base blue and marks the map type tab, then
			// anchors a new quick action bar to that tab holding the four items built in
			// createMapTypeActionItems.
			gpsTab.setBackgroundDrawable(getResources().getDrawable(
					R.color.straxis_blue));
			showMapTab.setBackgroundDrawable(getResources().getDrawable(
					R.color.straxis_blue));
			listTab.setBackgroundDrawable(getResources().getDrawable(
					R.color.straxis_blue));
			mapTypeTab.setBackgroundDrawable(getResources().getDrawable(
					R.color.hilite_blue));
			quicAction = new QuickActionBar(mapTypeTab);
			quicAction.addActionItem(normalMap);
			quicAction.addActionItem(satelliteMap);
			quicAction.addActionItem(hybridMap);
			quicAction.addActionItem(terrainMap);
			quicAction.show();
		}
	};

	private Utils.ImageConfig tourSmallSize = new Utils.ImageConfig() {
		@Override
		public int getWidth() {
			return (int) ApplicationController.density * 60;
		}

		@Override
		public int getHeight() {
			return (int) ApplicationController.density * 60;
		}

		@Override
		public boolean isFixAspect() {
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers the darkened top bar blue as "hilite_blue"; the mask drops the alpha byte so
		// %06X gives six hex digits, e.g. 0xFF1A3366 becomes "#1A3366".
		ThemeManager.setCustomColor("hilite_blue",
				String.format("#%06X",createHiliteColor(getResources().getColor(R.color.straxis_blue)) & 0xFFFFFF));
		setContentPane(R.layout.campustour_tourlist_main);

		// Falls back to module 19 when the caller passes no "ModuleID" extra.
		callingFromModule = getIntent().getIntExtra("ModuleID",
				 19); // default

		findViewById(R.id.campustour_list_gps).setOnClickListener(this);

		listTab = (RelativeLayout) findViewById(R.id.campustour_list_tab_layout2);
		listTab.setOnClickListener(this);
		// The list tab is the current tab, so on focus loss its background returns to the
		// highlight colour rather than the base blue.
		listTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					listTab.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.image_view_border));

				} else {
					listTab.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.transparent_background));
					listTab.setBackgroundColor(getResources().getColor(
							R.color.hilite_blue));
				}
			}
		});
		Utils.setTopBarStyle(this, R.id.common_topbar_halftone,
				R.id.common_topbar_halfshine);
		Utils.setTopBarStyle(this, R.id.campustour_list_farleftHalftone,
				R.id.campustour_list_farleftShine);
		Utils.setTopBarStyle(this, R.id.campustour_list_leftHalftone,
				R.id.campustour_list_leftShine);
		Utils.setTopBarStyle(this, R.id.campustour_list_rightHalftone,
				R.id.campustour_list_rightShine);
		Utils.setTopBarStyle(this, R.id.campustour_list_farrightHalftone,
				R.id.campustour_list_farrightShine);

		strTitle = getIntent().getStringExtra("Title");
		if (strTitle == null)
			strTitle = getString(R.string.campusTour);
		setActivityTitle(strTitle);

		listView = (ListView) findViewById(R.id.campustour_list);
		// Adds 40dp of bottom padding, converted to pixels, unless the wheel bottom bar layout is
		// in use.
		if (bottomBarType != R.layout.ui_bottombar_wheel)
			listView.setPadding(0, 0, 0,
					Utils.dipConverter(context, 40));
		listView.setSelector(R.drawable.list_view_normal_selector);
		Utils.enableFocusToList(this, listView);
		gpsTab = (RelativeLayout) findViewById(R.id.campustour_list_tab_layout1);
		showMapTab = (RelativeLayout) findViewById(R.id.campustour_list_tab_layout3);
		showMapTab.setOnClickListener(this);
		// Same focus handling as the list tab, except that on focus loss it restores the base
		// blue.
		showMapTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showMapTab.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.image_view_border));

				} else {
					showMapTab.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.transparent_background));
					showMapTab.setBackgroundColor(getResources().getColor(
							R.color.straxis_blue));
				}
			}
		});

		// on click
		mapTypeTab = (RelativeLayout) findViewById(R.id.campustour_list_tab_layout4);
		mapTypeTab.setOnClickListener(mapTypeListener);
		findViewById(R.id.campustour_list_mapicon)
		.setOnClickListener(mapTypeListener);
		// check which mapType is set
		SharedPreferences preferences = getSharedPreferences(
				"u360prefs", Context.MODE_PRIVATE);
		// Returns "none" until setMapType has stored a choice under this key.
		mapMode = preferences.getString("mapMode_tour", "none");
		createMapTypeActionItems();
		// With accessibility on, sets an explicit focus order from the back arrow through the tabs
		// to the list.
		if (ApplicationController.isAccessibilityEnabled()){
			setFocusFlowRightToBB(listView, R.id.list);
			getFocusFlowToContent(new int [] {R.id.common_topbar_leftarrow, 
					R.id.campustour_list_gps, R.id.campustour_list_tab_layout2,
					R.id.campustour_list_tab_layout3, R.id.campustour_list_mapicon, 
					R.id.list});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shown on every resume and hidden only by a successful onFeedRetrevied, so it stays
		// visible behind the no-network dialog.
		progressBar.setVisibility(View.VISIBLE);
		// The feed is held by the TourFeed singleton, so it is downloaded only while no tours of
		// this module are loaded. After that the cached tours are used and the download callback
		// is called directly with 200.
		if (TourFeed.getInstance().getTours() == null || TourFeed.getInstance().getModuleId() != callingFromModule){
			ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("mid",callingFromModule+""));
			// The task gets the cache key, the feed name, a URL carrying the module id as "mid", a
			// parser for this module, and this activity as its listener.
			downloadTask = new DownloadOrRetreiveTask(this,
			"CampusTour_"+callingFromModule, getResources().getString(R.string.tourFeed),
			Utils.buildFeedUrl(getApplicationContext(), R.string.tourFeed
					,parameters),
					new TourFeedParser(callingFromModule), false, this);
			downloadTask.execute();
		}					
		else onFeedRetrevied(HttpURLConnection.HTTP_OK);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) lets a running download be interrupted, so no feed callback should reach an
		// activity that has been destroyed.
		if (downloadTask != null)
			downloadTask.cancel(true);
	}

	/**
	 * Converts to HSV and scales only the value to 40%, keeping hue and saturation; a value of 0.8
	 * becomes 0.32. HSVToColor returns the result fully opaque.
	 */
	public int createHiliteColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.4f;
		return Color.HSVToColor(hsv);
	}

	/**
	 * Each item saves its map type and then dismisses the current bar. The hybrid item reuses the
	 * map icon and the terrain item reuses the satellite icon.
	 */
	private void createMapTypeActionItems() {
		// normal Map
		normalMap = new ActionItem();
		normalMap.setTitle("Map ");
		normalMap.setIcon(getResources().getDrawable(R.drawable.map_map));
		normalMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMapType("map");
				quicAction.dismiss();
			}
		});
		// satellite Map
		satelliteMap = new ActionItem();
		satelliteMap.setTitle("Satellite ");
		satelliteMap.setIcon(getResources()
				.getDrawable(R.drawable.map_satellite));
		satelliteMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMapType("satellite");
				quicAction.dismiss();
			}
		});
		// hybrid Map
		hybridMap = new ActionItem();
		hybridMap.setTitle("Hybrid ");
		hybridMap.setIcon(getResources().getDrawable(R.drawable.map_map));
		hybridMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMapType("hybrid");
				quicAction.dismiss();
			}
		});
		// terrain Map
		terrainMap = new ActionItem();
		terrainMap.setTitle("Terrain ");
		terrainMap.setIcon(getResources().getDrawable(R.drawable.map_satellite));
		terrainMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMapType("terrain");
				quicAction.dismiss();
			}
		});
	}

	/**
	 * Puts the tab highlight back on the list tab and stores the choice; commit writes the
	 * preference synchronously before returning.
	 */
	public void setMapType(String mapType) {
		gpsTab.setBackgroundDrawable(getResources().getDrawable(
				R.color.straxis_blue));
		listTab.setBackgroundDrawable(getResources().getDrawable(
				R.color.hilite_blue));
		showMapTab.setBackgroundDrawable(getResources().getDrawable(
				R.color.straxis_blue));
		mapTypeTab.setBackgroundDrawable(getResources().getDrawable(
				R.color.straxis_blue));

		SharedPreferences settings = getApplicationContext().getSharedPreferences(
				"u360prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("mapMode_tour", mapType);
		editor.commit();
	}
	
	/**
	 * Needs tourFeed and tourIndex set first; an index outside the feed's tour list throws here.
	 * Each call builds a new adapter, so every resume rebuilds the rows.
	 */
	private void setData() {
		places = tourFeed.getTours().get(tourIndex).getPlaceList();

		// adapter
		listAdapter = new ListAdapter(this, R.layout.campustour_tourlist_row);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both the GPS button and the show map tab open the whole tour with no place index. finish
		// takes this list off the back stack.
		if ((view.getId() == R.id.campustour_list_gps)
				|| (view.getId() == R.id.campustour_list_tab_layout3)) {
			Intent i = new Intent(this, TourMap.class);
			i.putExtra("tourIndex", tourIndex);
			i.putExtra("Title", strTitle);

			startActivity(i);
			finish();
		}
	}	
	/** (non-Javadoc)
	 * @see Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Only DIALOG_NO_NET builds a dialog; any other id gets null.
		switch(id){
		case DIALOG_NO_NET:
			builder.setMessage(getResources().getString(R.string.noNetworkErrorMessage))
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			return builder.create();
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the name back through the feed; while the feed is unchanged this is the same place
		// the row shows.
		Log.d(TAG, "onListItemClick " + tourFeed.getTours().get(tourIndex).getPlaceList().get(position).getName());
		Intent i = new Intent(this, TourMap.class);
		i.putExtra("tourIndex", tourIndex);
		i.putExtra("placeIndex", position);
		i.putExtra("Title", strTitle);

		startActivity(i);

		// track selected location
		ApplicationController
				.sendTrackerEvent("Location Selected",getActivityTitle().toString(),
						tourFeed.getTours().get(tourIndex).getPlaceList().get(position) .getName(), 0);
		finish();
	}
	/**
	 * Built without items, so the ArrayAdapter's own storage stays empty; getCount and getView
	 * both work from the activity's places list.
	 */
	private class ListAdapter extends ArrayAdapter<Place> {

		private LayoutInflater inflater;

		private int resourceID;
		public ListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);
			resourceID = textViewResourceId;

		}

		/**
		 * @see ArrayAdapter#getCount()
		 */
		@SuppressWarnings("synthetic-access")
		@Override
		public int getCount() {
			return places.size();
		}

		/**
		 * @see android.widget.BaseAdapter#areAllItemsEnabled()
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		/**
		 * @see ArrayAdapter#getView(int, View, ViewGroup)
		 */
		@SuppressWarnings("synthetic-access")
		@Override
		public View getView(int position, View view , ViewGroup parent) {
			// Reuses a recycled row when one is given and otherwise inflates the row layout with
			// no parent.
			if ( view  == null) {
				// Create a new view
			view  = inflater.inflate(resourceID, null);

			}

			((TextView) view .findViewById(R.id.campustour_listrow_placeTitle))
					.setText(places.get(position).getName());
			ImageView imageView = (ImageView) view .findViewById(R.id.campustour_listrow_placeIcon);
			// set tag for imageview to distinguish
			imageView.setTag(places.get(position).getImageLink());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Utils.displayImage(places.get(position).getImageLink(), TourList.this, imageView, null);
			return view ;
		}

		/**
		 * @see android.widget.BaseAdapter#getViewTypeCount()
		 */
		@Override
		public int getViewTypeCount() {
			// All rows share one layout, so any recycled view fits any position.
			return 1;
		}

	}

	@Override
	public void onFeedRetrevied(int status) {
		// On success the tour index is read again from the intent (default 0) and the singleton
		// feed is bound. Every other status, including a failed download, only shows the dialog
		// and leaves the list unset.
		if (status == HttpURLConnection.HTTP_OK){
			 progressBar.setVisibility(View.GONE);
			 tourIndex = getIntent().getIntExtra("tourIndex", 0);
			 Log.d(TAG, "Tour Index" + tourIndex);
			 tourFeed = TourFeed.getInstance();
			 setData();
		}
		else showDialog(DIALOG_NO_NET);	
	}
}
