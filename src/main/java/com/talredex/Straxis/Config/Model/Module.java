package com.talredex.Straxis.Config.Model;

import org.json.JSONException;
import org.json.JSONObject;

/** A module of the home screens, read from one entry of the configuration's "modules". */
public class Module {

	private final int id, listOrder, flowOrder;
	private final String displayName, primaryIcon, secondaryIcon;
	private final boolean defaultInFlow;

	public Module(JSONObject o) throws JSONException {
		id = o.getInt("id");
		displayName = o.getString("displayName");
		// isNull is also true for a missing key, so an absent icon and a JSON null both give null.
		primaryIcon = o.isNull("primaryIcon") ? null : o.getString("primaryIcon");
		secondaryIcon = o.isNull("secondaryIcon") ? null : o.getString("secondaryIcon");
		listOrder = o.getInt("listOrder");
		flowOrder = o.getInt("flowOrder");
		// Optional and false when absent. The other keys are required and throw JSONException,
		// which stops the app at launch.
		defaultInFlow = o.optBoolean("defaultInFlow");
	}

	public int getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** Drawable name of the custom icon, null for the built-in one. */
	public String getPrimaryicon() {
		return primaryIcon;
	}

	public String getSecondaryicon() {
		return secondaryIcon;
	}

	public int getListOrder() {
		return listOrder;
	}

	public int getFlowOrder() {
		return flowOrder;
	}

	public boolean isDefaultInFlow() {
		return defaultInFlow;
	}
}
