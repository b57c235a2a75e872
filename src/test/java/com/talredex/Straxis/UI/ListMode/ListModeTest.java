/*
 * Robolectric tests for the ListMode home. The first test reaches ListMode through the curve
 * home's toggle button and checks the module rows, the clock and day labels, the temperature and
 * icon loaded from a FeedServer on port 8089, and what taps on the icon, a row and back do. The
 * second test starts ListMode with no server running and expects the weather widgets to be hidden.
 * The cache directory is emptied before each test, so weather values cannot come from an earlier
 * test's files.
 */
package com.talredex.Straxis.UI.ListMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talredex.Straxis.CampusTour.Activity.TourList;
import com.talredex.Straxis.R;
import com.talredex.Straxis.UI.VerticalCurve.VerticalCurve.VerticalCurveActivity;
import com.talredex.Straxis.Weather.Activity.CurrentWeather;
import com.talredex.stubs.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ListModeTest {
	private FeedServer server;

	@Before
	public void setUp() {
		// Without this, a weather file cached by another test could be shown, and the failing-feed
		// test could show old values.
		for (File f : RuntimeEnvironment.getApplication().getCacheDir().listFiles())
			f.delete();
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	/**
	 * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper between checks. It
	 * returns quietly on timeout, so the assertion that follows reports the failure.
	 */
	private void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void listHomeShowsModulesClockAndWeather() throws Exception {
		// The screen's weather request is expected to reach this fixed port; weatherFeedFailing
		// starts no server here and sees the failure case.
		server = FeedServer.start(8089);
		Activity curve = Robolectric.buildActivity(VerticalCurveActivity.class).setup().get();
		curve.findViewById(R.id.vertical_toggle_Button).performClick();
		// ListMode is built with the intent the curve's toggle started.
		ListMode list = Robolectric.buildActivity(ListMode.class, shadowOf(curve).getNextStartedActivity()).setup().get();
		// List order (not the curve's flow order), then the empty row.
		ListView rows = list.findViewById(R.id.ui_list);
		String[] names = { "Campus Tour", "Campus Map", "Weather" };
		// Four children: the three modules plus a trailing row that has no label view.
		assertEquals(4, rows.getChildCount());
		for (int i = 0; i < 3; i++)
			assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.list_menu_row_label)).getText().toString());
		assertNull(rows.getChildAt(3).findViewById(R.id.list_menu_row_label));
		// Matches forms such as "9:05 PM": one or more digits, a colon, two digits, a space, then
		// a word.
		assertTrue(((TextView) list.findViewById(R.id.list_menu_time)).getText().toString().matches("\\d+:\\d\\d \\S+"));
		// EEEE is the full weekday name in the default locale, formatted at test time.
		assertEquals(new SimpleDateFormat("EEEE").format(new Date()), ((TextView) list.findViewById(R.id.list_menu_day)).getText().toString());

		TextView temperature = list.findViewById(R.id.list_menu_temperature);
		waitFor(() -> temperature.length() > 0);
		assertEquals("54\u00b0", temperature.getText().toString());
		View sun = list.findViewById(R.id.list_menu_sun_icon);
		// The shadow records which resource id the drawable was created from.
		assertEquals(R.drawable.weather_67, shadowOf(sun.getBackground()).getCreatedFromResId());
		sun.performClick();
		// CurrentWeather is built from the intent the sun icon started and fetches its own
		// temperature.
		Activity weather = Robolectric.buildActivity(CurrentWeather.class, shadowOf(list).getNextStartedActivity()).setup().get();
		TextView shown = weather.findViewById(R.id.weather_current_temperature);
		waitFor(() -> shown.length() > 0);
		assertEquals("54\u00b0", shown.getText().toString());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(TourList.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Back finishes the list and starts no other screen.
		list.findViewById(R.id.list_menu_menuscreenback).performClick();
		assertTrue(list.isFinishing());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void weatherFeedFailing() throws Exception {
		ListMode list = Robolectric.buildActivity(ListMode.class).setup().get();
		View progress = list.findViewById(R.id.list_menu_Progress);
		// No server runs in this test, so the fetch fails; the loop waits until the progress view
		// stops being visible.
		waitFor(() -> progress.getVisibility() != View.VISIBLE);
		// INVISIBLE rather than GONE, so the hidden views keep their place in the layout.
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.list_menu_sun_icon).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.list_menu_temperature).getVisibility());
	}
}
