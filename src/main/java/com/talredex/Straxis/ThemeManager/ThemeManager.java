package com.talredex.Straxis.ThemeManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Theme colours and texts: custom values from the configuration, else the resources. */
public class ThemeManager {

	private static final HashMap<String, Integer> colors = new HashMap<String, Integer>();
	/**
	 * Starts empty, so getCustomText works before load.
	 */
	private static JSONObject texts = new JSONObject();

	/** Reads "colors" ({name: "#RRGGBB"}) and "texts" of the configuration. */
	public static void load(JSONObject config) throws JSONException {
		JSONObject c = config.getJSONObject("colors");
		for (Iterator<String> i = c.keys(); i.hasNext();) {
			String name = i.next();
			// A value Color.parseColor cannot read throws IllegalArgumentException, which fails
			// the app at launch.
			setCustomColor(name, c.getString(name));
		}
		// Colours from an earlier load stay in the map, while texts are replaced whole.
		texts = config.getJSONObject("texts");
	}

	/** The custom colour, else the colour resource of that name. */
	public static int getCustomColor(String name) {
		Integer color = colors.get(name);
		if (color != null)
			return color;
		Context context = ApplicationController.instance;
		// An unknown name gives identifier 0, and getColor then throws
		// Resources.NotFoundException.
		return context.getResources().getColor(
				context.getResources().getIdentifier(name, "color", context.getPackageName()));
	}

	public static void setCustomColor(String name, String color) {
		colors.put(name, Color.parseColor(color));
	}

	/** A darker shade of the colour, for the far end of a gradient. */
	public static int getCustomGradient(String name) {
		return Utils.createGradEndColor(ApplicationController.instance, getCustomColor(name), .15f);
	}

	/** The custom text, or null. */
	public static String getCustomText(String name) {
		return texts.optString(name, null);
	}

	public static void changeTheme(Activity activity, View view) {
		view.setBackgroundColor(getCustomColor("straxis_blue"));
		// setStatusBarColor needs API 21 or later.
		activity.getWindow().setStatusBarColor(getCustomGradient("straxis_blue"));
	}
}
