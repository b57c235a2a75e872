package com.talredex.Straxis.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talredex.Straxis.ActivityPicker;
import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.R;
import com.talredex.Straxis.UI.ListMode.ListMode;
import com.talredex.Straxis.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the home screens. Mode 1 is a graphic home, mode 0 the list home (ListMode).
 * setView builds the screen on every resume, so also right after the subclass's onCreate.
 */
public abstract class UIActivity extends Activity {

	public static boolean isBadgeIndicatorOn;
	/** Weather pictures indexed by sky code - 65. */
	public static int[] weatherImageIds = { R.drawable.weather_65, R.drawable.weather_66, R.drawable.weather_67,
			R.drawable.weather_68, R.drawable.weather_69, R.drawable.weather_70, R.drawable.weather_71, R.drawable.weather_72 };

	protected Context context;
	protected HashMap<Integer, Integer> menuIcons;
	protected boolean isHighResolution;
	protected TextView time;
	private final int mode;
	private final Handler clock = new Handler();
	private final Runnable tick = new Runnable() {
		public void run() {
			renewTime();
		}
	};

	public UIActivity(int mode) {
		this.mode = mode;
	}

	/**
	 * Subclasses built without an argument are graphic homes (mode 1).
	 */
	public UIActivity() {
		this(1);
	}

	public abstract void setView();

	public abstract void insertMenuIcon();

	public abstract boolean isCoverflowSort();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		menuIcons = new HashMap<Integer, Integer>();
		// insertMenuIcon fills menuIcons through putMenuIconDrawable, so it must run after the map
		// is created.
		insertMenuIcon();
		isHighResolution = ApplicationController.isHighResolution;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setView runs on every return to the screen, so anything it adds is added again each
		// time.
		setView();
		ApplicationController.sendTrackerEvent("Screen", "View", getActivityName(), 0);
	}

	protected String getActivityName() {
		return getClass().getSimpleName();
	}

	protected void putMenuIconDrawable(int moduleId, int drawable) {
		menuIcons.put(moduleId, drawable);
	}

	/** The icon of the module, or the links icon (module 16) when it has none. */
	public int getMenuIconDrawable(int moduleId) {
		// Module 16 must have an icon in the map, since a missing fallback unboxes null and
		// throws.
		Integer icon = menuIcons.get(moduleId);
		return icon != null ? icon : menuIcons.get(16);
	}

	public HashMap<Integer, Integer> getIconsMap() {
		return menuIcons;
	}

	/** The configured modules by flow order when isCoverflowSort(), else by list order; null without a configuration. */
	public ArrayList<Module> getSortedModules() {
		if (ApplicationController.modules == null)
			return null;
		// Sorted on a copy, so the shared module list keeps its order. Collections.sort is stable,
		// so equal orders keep their configuration order.
		ArrayList<Module> sorted = new ArrayList<Module>(ApplicationController.modules);
		final boolean flow = isCoverflowSort();
		Collections.sort(sorted, new Comparator<Module>() {
			public int compare(Module a, Module b) {
				return flow ? Integer.compare(a.getFlowOrder(), b.getFlowOrder())
						: Integer.compare(a.getListOrder(), b.getListOrder());
			}
		});
		return sorted;
	}

	public List<Module> getSortedListModules() {
		return getSortedModules();
	}

	public void onItemClick(Module module) {
		Intent intent = ActivityPicker.pickActivity(this, module.getId(), 0, module.getDisplayName(), null, null);
		if (intent != null)
			startActivity(intent);
	}

	public void switchToInfo() {
		startActivity(new Intent(this, InfoActivity.class));
	}

	/** Graphic home: opens the list home. List home: closes, back to the graphic home that opened it. */
	public void toggleUI() {
		// Mode 0 finishes instead of starting another list home, so repeated switching does not
		// stack screens.
		if (mode == 0)
			finish();
		else
			startActivity(new Intent(this, ListMode.class));
	}

	/** Adds the context-menu dots to the top right of the layout: Info and Switch view. */
	protected void setContextMenuView(ViewGroup layout) {
		TextView dots = new TextView(this);
		dots.setText("\u22EE");
		dots.setTextSize(24);
		dots.setTextColor(Color.WHITE);
		int pad = Utils.dipConverter(this, 8);
		dots.setPadding(pad, 0, pad, 0);
		dots.setContentDescription("Menu");
		dots.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(UIActivity.this, v);
				// Item 0 opens Info; every other ID, here 1, toggles the view.
				popup.getMenu().add(0, 0, 0, "Info");
				popup.getMenu().add(0, 1, 1, "Switch view");
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						if (item.getItemId() == 0)
							switchToInfo();
						else
							toggleUI();
						return true;
					}
				});
				popup.show();
			}
		});
		// These rules pin the dots top-right only when layout is a RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(dots, lp);
	}

	/** Sets the adapter of the list ui_list; its item clicks go to onListItemClick. */
	protected void setListAdapter(ListAdapter adapter) {
		// The current content view must contain ui_list.
		final ListView list = (ListView) findViewById(R.id.ui_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(list, view, position, id);
			}
		});
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	/** Shows the time in time and renews it at every minute until stopTime. */
	protected void renewTime() {
		// The subclass must set time before the first call.
		time.setText(new SimpleDateFormat("h:mm a").format(new Date()));
		// Removing the pending tick first keeps at most one pending, however often renewTime is
		// called.
		stopTime();
		// Waits for the next full minute. At 12:00:42.300 the remainder is 42300 ms, so the delay
		// is 17700 ms.
		clock.postDelayed(tick, DateUtils.MINUTE_IN_MILLIS - System.currentTimeMillis() % DateUtils.MINUTE_IN_MILLIS);
	}

	/**
	 * Call when the screen goes away; a pending tick holds this activity and keeps repainting
	 * time.
	 */
	protected void stopTime() {
		clock.removeCallbacks(tick);
	}
}
