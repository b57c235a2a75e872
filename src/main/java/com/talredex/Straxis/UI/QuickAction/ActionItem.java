/*
 * Holds the three values a QuickActionBar reads when it builds a row for the item; each field
 * stays null until its setter runs.
 */
package com.talredex.Straxis.UI.QuickAction;

import android.graphics.drawable.Drawable;
import android.view.View;

/** One entry of a QuickActionBar: icon, title and what a tap does. */
public class ActionItem {
	private String title;
	private Drawable icon;
	private View.OnClickListener listener;

	public String getTitle() {
		return title;
	}

	/**
	 * The title and icon are read only when addActionItem runs, so changing them later leaves a
	 * row already added as it was.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
