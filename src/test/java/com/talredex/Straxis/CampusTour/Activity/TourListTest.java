/*
 * Tests the campus tour list under Robolectric. openTour builds the grid home, taps its first cell
 * and builds TourList from the intent that tap started, keeping that intent in open for reuse.
 * await polls the main looper every 20 ms until its condition holds. The first test starts a
 * FeedServer and checks the four places, the map-type popup and both ways of opening TourMap. The
 * second starts no server and expects the no-network dialog.
 */
package com.talredex.Straxis.CampusTour.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talredex.Straxis.CampusTour.Model.TourFeed;
import com.talredex.Straxis.R;
import com.talredex.Straxis.UI.Grid.GridUI;
import com.talredex.stubs.FeedServer;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TourListTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private FeedServer server;
	private Intent open;

	@Before
	public void setUp() {
		// Each test begins with no tours in the TourFeed instance and no cached file, so the list
		// has to load again rather than reuse an earlier test's data.
		TourFeed.getInstance().setTours(null, 0);
		new File(context.getCacheDir(), "CampusTour_19").delete();
	}

	@After
	public void tearDown() {
		// JUnit makes a new instance for each test, so server is null in a test that starts none.
		if (server != null)
			server.stop();
	}

	private TourList openTour() {
		GridUI home = Robolectric.buildActivity(GridUI.class).setup().get();
		((GridView) home.findViewById(R.id.grid_ui_gridview)).performItemClick(null, 0, 0);
		open = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(TourList.class, open).setup().get();
	}

	private void await(BooleanSupplier done) throws Exception {
		// 250 rounds of 20 ms give about five seconds; when time runs out, await returns quietly
		// and the assertions after it report the failure.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ImageView icon(ListView list, int i) {
		return list.getChildAt(i).findViewById(R.id.campustour_listrow_placeIcon);
	}

	private String row(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString();
	}

	// Grid home -> tour list with pictures, Satellite stored, place and GPS open TourMap.
	@Test
	public void listsPlacesStoresMapTypeAndOpensMap() throws Exception {
		server = FeedServer.start(8089);
		TourList tour = openTour();
		ListView list = tour.findViewById(R.id.campustour_list);
		// The rows and their pictures fill in from work outside the test thread, so the test waits
		// for four rows that all have a picture before it checks them.
		await(() -> list.getChildCount() == 4 && IntStream.range(0, 4).allMatch(i -> icon(list, i).getDrawable() != null));
		String[] names = { "Library", "Chapel", "Gymnasium", "Main Hall" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.campustour_listrow_placeTitle)).getText().toString());
			assertNotNull(icon(list, i).getDrawable());
		}
		tour.findViewById(R.id.campustour_list_tab_layout4).performClick();
		// The latest popup is the one the tab's click showed; the second child of its content view
		// is taken as the satellite choice.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
		assertFalse(popup.isShowing());
		// Reading the value back from the u360prefs file under mapMode_tour shows that the choice
		// was stored, not only shown.
		assertEquals("satellite", context.getSharedPreferences("u360prefs", 0).getString("mapMode_tour", null));

		// Tapping row 1 (Chapel) must start TourMap with placeIndex 1. That puts Chapel first in
		// the map's place list, and the list screen finishes.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent i = shadowOf(tour).getNextStartedActivity();
		assertEquals(1, i.getIntExtra("placeIndex", -1));
		TourMap map = Robolectric.buildActivity(TourMap.class, i).setup().get();
		assertTrue(((TextView) map.findViewById(R.id.campustour_map_mode)).getText().toString().contains("satellite"));
		ListView places = map.findViewById(R.id.campustour_map_places);
		assertTrue(row(places, 0).startsWith("Chapel ("));
		assertTrue(tour.isFinishing());

		// A fresh TourList from the same intent. Its GPS button starts TourMap without placeIndex,
		// so the map lists all four places with Library first.
		tour = Robolectric.buildActivity(TourList.class, open).setup().get();
		tour.findViewById(R.id.campustour_list_gps).performClick();
		i = shadowOf(tour).getNextStartedActivity();
		assertFalse(i.hasExtra("placeIndex"));
		map = Robolectric.buildActivity(TourMap.class, i).setup().get();
		places = map.findViewById(R.id.campustour_map_places);
		assertEquals(4, places.getCount());
		assertTrue(row(places, 0).startsWith("Library ("));

		// Another module fetches its own feed (the stand-in has none for 20) instead of showing module 19's tours.
		tour = Robolectric.buildActivity(TourList.class, new Intent(open).putExtra("ModuleID", 20)).setup().get();
		// The test passes only when the failure dialog appears and the list never gets an adapter.
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(((ListView) tour.findViewById(R.id.campustour_list)).getAdapter());
	}

	// Stand-in down and no cached copy: the no-network dialog shows.
	@Test
	public void noNetworkDialogWithoutCachedCopy() throws Exception {
		openTour();
		await(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The message is compared with the string resource itself, so a change of wording does not
		// break the test.
		assertEquals(context.getString(R.string.noNetworkErrorMessage), shadowOf(d).getMessage().toString());
	}
}
