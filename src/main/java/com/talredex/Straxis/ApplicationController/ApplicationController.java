/*
 * Sets up app-wide static state once at start-up: the Application instance, display density and
 * screen-class flags, the shared bottom bar listener, and the parsed raw config resource (primary
 * UI, theme via ThemeManager, module list). The fields stay unset until onCreate runs, and helpers
 * such as isAccessibilityEnabled rely on instance. Any configuration error ends start-up with a
 * RuntimeException.
 */
package com.talredex.Straxis.ApplicationController;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.R;
import com.talredex.Straxis.ThemeManager.ThemeManager;
import com.talredex.Straxis.UI.BottomBarListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Base application: display flags, the shared bottom bar listener and the module configuration
 * from res/raw/config.json.
 */
public class ApplicationController extends Application {

	public static ApplicationController instance;
	public static float density;
	public static boolean isThemesEnabled, isDistrictApp, isLowResolution, isHighResolution, isXHighResolution,
			isXXHighResolution, is7Tablet, is10Tablet;
	public static String primaryUI;
	public static BottomBarListener customListener;
	public static ArrayList<Module> modules;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		// Low and extra-extra-high are open ranges, but high and extra-high need an exact match,
		// so 320 dpi sets only isXHighResolution and 160 or 260 dpi sets none.
		isLowResolution = dm.densityDpi <= DisplayMetrics.DENSITY_LOW;
		isHighResolution = dm.densityDpi == DisplayMetrics.DENSITY_HIGH;
		isXHighResolution = dm.densityDpi == DisplayMetrics.DENSITY_XHIGH;
		isXXHighResolution = dm.densityDpi >= DisplayMetrics.DENSITY_XXHIGH;
		// A smallest width of 720dp or more counts as a 10-inch tablet and 600 to 719dp as a
		// 7-inch one, so 640 sets only is7Tablet.
		int sw = getResources().getConfiguration().smallestScreenWidthDp;
		is10Tablet = sw >= 720;
		is7Tablet = sw >= 600 && !is10Tablet;
		customListener = new BottomBarListener();
		try {
			JSONObject config = new JSONObject(
					new Scanner(getResources().openRawResource(R.raw.config), "UTF-8").useDelimiter("\\A").next());
			primaryUI = config.getString("primaryUI");
			// The configuration needs "colors" and "texts" objects here, and a missing one throws.
			ThemeManager.load(config);
			JSONArray list = config.getJSONArray("modules");
			modules = new ArrayList<Module>();
			for (int i = 0; i < list.length(); i++)
				modules.add(new Module(list.getJSONObject(i)));
		} catch (Exception e) {
			throw new RuntimeException("res/raw/config.json", e);
		}
	}

	/** True while a screen reader explores by touch. */
	public static boolean isAccessibilityEnabled() {
		AccessibilityManager am = (AccessibilityManager) instance.getSystemService(ACCESSIBILITY_SERVICE);
		// Both must hold, so a service that is on without touch exploration gives false.
		return am.isEnabled() && am.isTouchExplorationEnabled();
	}

	/** Stand-in for the analytics service, which is not part of this build: logs the event. */
	public static void sendTrackerEvent(String category, String action, String label, long value) {
		Log.i("Tracker", category + "/" + action + "/" + label + "/" + value);
	}
}
