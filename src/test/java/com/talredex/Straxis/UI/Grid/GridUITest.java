/*
 * Robolectric tests for the GridUI home screen: what each tile shows and which screen it opens,
 * the grid height when there are many modules, the tile size on xhdpi, and the logo tap sequence
 * that opens group chat. Before every build the static animate flag is set through reflection, and
 * five seconds of main-looper time are then idled so delayed work posted during setup runs before
 * the assertions. The tests read and change the static ApplicationController.modules list, so its
 * contents at the start of a test depend on what ran before.
 */
package com.talredex.Straxis.UI.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.straxis.groupchat.ui.activities.group.GroupListActivity;
import com.straxis.groupchat.ui.activities.group.GroupWelcome;
import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.CampusTour.Activity.TourList;
import com.talredex.Straxis.R;
import com.talredex.Straxis.UI.InfoActivity;
import com.talredex.Straxis.Weather.Activity.CurrentWeather;
import com.talredex.Straxis.maps.activity.CampusMapActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GridUITest {
    private GridUI grid;

    @Before
    public void setUp() {
        // The flag is static, so it outlives any single activity; each build in this file is
        // preceded by setting it.
        ReflectionHelpers.setStaticField(GridUI.class, "animate", true);
        grid = Robolectric.buildActivity(GridUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private String next() {
        // getNextStartedActivity consumes the recorded intent, so each call sees only activities
        // started since the previous call; it returns null when nothing was started.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // The grid home after its intro: a tile per module with icon and name; tiles, info icon and bottom bar
    @Test
    public void gridOpensModulesAndInfo() {
        GridView gv = grid.findViewById(R.id.grid_ui_gridview);
        String[] names = {"Campus Tour", "Campus Map", "Weather"};
        int[] icons = {R.drawable.campustour_tile, R.drawable.maps_tile, R.drawable.weather_tile};
        Class<?>[] screens = {TourList.class, CampusMapActivity.class, CurrentWeather.class};
        assertEquals(3, gv.getCount());
        for (int i = 0; i < 3; i++) {
            // The module tiles are expected in the order Campus Tour, Campus Map, Weather, each
            // opening its matching screen.
            TextView tile = gv.getChildAt(i).findViewById(R.id.grid_icon_id);
            assertEquals(names[i], tile.getText().toString());
            // Different Drawable instances loaded from the same resource share a constant state,
            // so comparing the states checks the resource. Index 1 is the top compound drawable.
            assertSame(grid.getDrawable(icons[i]).getConstantState(), tile.getCompoundDrawables()[1].getConstantState());
            gv.performItemClick(gv.getChildAt(i), i, 0);
            assertEquals(screens[i].getName(), next());
        }
        grid.findViewById(R.id.grid_ui_infoView).performClick();
        assertEquals(InfoActivity.class.getName(), next());
        assertTrue(grid.findViewById(R.id.bottombar_mainapp_icon).isShown());
        assertTrue(grid.findViewById(R.id.bottombar_chant_icon).isShown());
    }

    // More than 16 modules: the drop-in shrinks the grid to whole rows, then gives back its height; without modules, no grid
    @Test
    public void dropInKeepsGridHeight() {
        int height = grid.findViewById(R.id.grid_ui_gridview).getHeight();
        // i % 3 cycles 0, 1, 2, so the loop appends five copies of each of the first three
        // modules, giving 3 + 15 = 18 modules, which is over 16.
        for (int i = 0; i < 15; i++)
            ApplicationController.modules.add(ApplicationController.modules.get(i % 3));
        ReflectionHelpers.setStaticField(GridUI.class, "animate", true);
        grid = Robolectric.buildActivity(GridUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        GridView gv = grid.findViewById(R.id.grid_ui_gridview);
        assertEquals(18, gv.getCount());
        // The height is compared with the grid built with three modules in setUp.
        assertEquals(height, gv.getLayoutParams().height);

        // With the list set to null, the rebuilt grid is expected to show zero items.
        ApplicationController.modules = null;
        ReflectionHelpers.setStaticField(GridUI.class, "animate", true);
        grid = Robolectric.buildActivity(GridUI.class).setup().get();
        assertEquals(0, ((GridView) grid.findViewById(R.id.grid_ui_gridview)).getCount());
    }

    // On an extra-high density screen a tile is as tall as the tile background
    @Test
    @Config(qualifiers = "xhdpi")
    public void tileSizeOnXhdpi() {
        View tile = ((GridView) grid.findViewById(R.id.grid_ui_gridview)).getChildAt(0).findViewById(R.id.grid_icon_id);
        assertEquals(grid.getDrawable(R.drawable.iconbackground).getIntrinsicHeight(), tile.getLayoutParams().height);
    }

    // Five taps within 3 s on the logo open GroupWelcome, or GroupListActivity once key_uid is stored
    @Test
    public void logoTapsOpenGroupChat() {
        View logo = grid.findViewById(R.id.grid_ui_logoView);
        for (int i = 0; i < 4; i++) logo.performClick();
        // Three seconds pass after four taps, so those taps leave the window. The fifth tap is
        // then on its own and opens nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        logo.performClick();
        assertNull(next());
        // These four taps plus the lone tap before them make five within 3 s.
        for (int i = 0; i < 4; i++) logo.performClick();
        assertEquals(GroupWelcome.class.getName(), next());
        // commit writes key_uid synchronously, so the next five taps already see it.
        grid.getSharedPreferences("groupchat", 0).edit().putString("key_uid", "u1").commit();
        for (int i = 0; i < 5; i++) logo.performClick();
        assertEquals(GroupListActivity.class.getName(), next());
    }
}
