/*
 * Robolectric tests for VerticalCurveActivity and its VerticalCurve view. The first test covers
 * taps on the centred module, key and drag moves, swipes that flip the background, the temperature
 * fetched from a FeedServer on port 8089, header taps that open CourseList, and the info button.
 * The second test covers the rules for curve positions. Helpers read the curve's private pool and
 * currentPos fields through reflection. settle must be called after a key or drag before
 * currentPos is read or the centre is tapped, because the moves finish on that pool and then on
 * the main looper. The cache is cleared before each test so the temperature comes from the server.
 */
package com.talredex.Straxis.UI.VerticalCurve.VerticalCurve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.CampusTour.Activity.TourList;
import com.talredex.Straxis.Course.Activity.CourseList;
import com.talredex.Straxis.R;
import com.talredex.Straxis.UI.InfoActivity;
import com.talredex.Straxis.Weather.Activity.CurrentWeather;
import com.talredex.Straxis.maps.activity.CampusMapActivity;
import com.talredex.stubs.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VerticalCurveActivityTest {
	private FeedServer server;
	private VerticalCurveActivity activity;
	private VerticalCurve curve;

	@Before
	public void setUp() throws Exception {
		for (File f : RuntimeEnvironment.getApplication().getCacheDir().listFiles())
			f.delete();
		server = FeedServer.start(8089);
		activity = Robolectric.buildActivity(VerticalCurveActivity.class).setup().get();
		ViewGroup content = activity.findViewById(R.id.vertical_curve_contentView);
		// curve stays null if no child is a VerticalCurve; if several are, the last one is kept.
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof VerticalCurve)
				curve = (VerticalCurve) content.getChildAt(i);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private int settle() throws Exception {
		((ExecutorService) ReflectionHelpers.getField(curve, "pool")).submit(() -> {}).get(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return ReflectionHelpers.getField(curve, "currentPos");
	}

	private void touch(float x1, float y1, float x2, float y2) {
		// One gesture: down at the start point, a move to the midpoint 20 ms later, and up at the
		// end point 40 ms later, all sharing the same down time t.
		long t = SystemClock.uptimeMillis();
		curve.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		curve.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		curve.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void opened(Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private void tapCentre(Class<?> screen) throws Exception {
		settle();
		// Draws once into an offscreen bitmap of the curve's size before the tap at x = 10 halfway
		// down the view.
		curve.draw(new Canvas(Bitmap.createBitmap(curve.getWidth(), curve.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(10, curve.getHeight() / 2, 10, curve.getHeight() / 2);
		opened(screen);
	}

	@Test
	public void curveHomeOpensModulesAndFlipsBackgrounds() throws Exception {
		// Flow order: Campus Map, Weather (default in flow, centred), Campus Tour.
		tapCentre(CurrentWeather.class);
		// DPAD_DOWN moves one step from Weather to Campus Tour.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		tapCentre(TourList.class);
		// A 60 px downward drag moves one step back toward the top. Two such drags go from Campus
		// Tour through Weather to Campus Map.
		touch(30, 240, 30, 300);
		settle();
		touch(30, 240, 30, 300);
		tapCentre(CampusMapActivity.class);

		ViewFlipper flipper = activity.findViewById(R.id.vertical_curve_viewFlipper);
		assertEquals(2, flipper.getChildCount());
		// A 160 px left-to-right swipe with only 4 px of vertical travel flips to the second
		// background; the reverse swipe flips back.
		touch(20, 100, 180, 104);
		assertEquals(R.drawable.bg2, shadowOf(flipper.getCurrentView().getBackground()).getCreatedFromResId());
		touch(180, 100, 20, 104);
		assertEquals(R.drawable.bg1, shadowOf(flipper.getCurrentView().getBackground()).getCreatedFromResId());

		TextView temperature = activity.findViewById(R.id.vertical_curve_temperature);
		waitFor(() -> temperature.length() > 0);
		assertEquals("54\u00b0", temperature.getText().toString());
		temperature.performClick();
		opened(CurrentWeather.class);

		View header = activity.findViewById(R.id.vertical_curve_topHeader);
		// Six header taps start nothing; the seventh opens CourseList.
		for (int i = 0; i < 6; i++)
			header.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		header.performClick();
		CourseList courses = Robolectric.buildActivity(CourseList.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView list = courses.findViewById(R.id.course_list);
		// The adapter is set once the course data arrives, so the test waits for it before
		// counting.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Algebra I", list.getAdapter().getItem(0));

		activity.findViewById(R.id.vertical_curve_infoButton_left).performClick();
		opened(InfoActivity.class);
	}

	@Test
	public void curvePositionRules() throws Exception {
		// With three modules, positions wrap modulo 3 into 0..2: -1 maps to 2, -3 to 0, 3 to 0 and
		// 4 to 1.
		assertEquals(2, curve.getAbsPosition(-1));
		assertEquals(0, curve.getAbsPosition(-3));
		assertEquals(0, curve.getAbsPosition(3));
		assertEquals(1, curve.getAbsPosition(4));
		// Bounded (the activity's setting): no move above topStopCount or below the last index.
		curve.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		// From Weather at 1, one step up reaches 0. The next up key and the downward drag both
		// leave it at 0.
		assertEquals(0, settle());
		curve.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		assertEquals(0, settle());
		touch(30, 240, 30, 300);
		assertEquals(0, settle());
		for (int i = 0; i < 3; i++) {
			curve.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
			settle();
		}
		// Three down steps from 0 stop at the last index, 2, and an upward drag cannot pass it.
		assertEquals(2, settle());
		touch(30, 300, 30, 240);
		assertEquals(2, settle());
		curve.setTopStopCount(1);
		curve.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		settle();
		curve.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		// With topStopCount 1, up moves from 2 to 1 and then stops there.
		assertEquals(1, settle());
		curve.isSetToStopRotating(false);
		curve.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		settle();
		curve.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		// Once stopping is turned off, the position goes below zero to -1. getAbsPosition maps -1
		// to 2, which is why the centre tap opens TourList.
		assertEquals(-1, settle());
		tapCentre(TourList.class);

		// Without modules the curve is empty and the home still shows
		ApplicationController.modules.clear();
		activity = Robolectric.buildActivity(VerticalCurveActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vertical_curve_contentView).getVisibility());
	}
}
