/*
 * Runs the home grid and the campus map as real activities under Robolectric, building the map
 * from the Intent that the grid click started.
 */
package com.talredex.Straxis.maps.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talredex.Straxis.R;
import com.talredex.Straxis.UI.Grid.GridUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampusMapActivityTest {
	// Grid home -> campus map in the common frame, "location 0".."location 19" one below another.
	@Test
	public void listsLocationsInRows() {
		GridUI home = Robolectric.buildActivity(GridUI.class).setup().get();
		((GridView) home.findViewById(R.id.grid_ui_gridview)).performItemClick(null, 1, 1);
		CampusMapActivity map = Robolectric.buildActivity(CampusMapActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		RecyclerView list = map.findViewById(R.id.rv_map_location_list);
		assertSame(map.findViewById(R.id.common_content), list.getParent());
		// The list's first child holds one row per location, and each row's first child is the
		// label.
		ViewGroup rows = (ViewGroup) list.getChildAt(0);
		assertEquals(20, rows.getChildCount());
		int[] xy = new int[2];
		// top carries the previous label's window y, starting at -1, so each label must sit
		// strictly below the one before it.
		for (int i = 0, top = -1; i < 20; top = xy[1], i++) {
			TextView t = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
			assertEquals("location " + i, t.getText().toString());
			t.getLocationInWindow(xy);
			assertTrue(xy[1] > top && t.getHeight() > 0);
		}
	}
}
