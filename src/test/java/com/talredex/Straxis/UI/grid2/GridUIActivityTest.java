/*
 * Robolectric tests for GridUIActivity and its GridAdapter. They check tile names, icons, layout
 * positions and targets with five modules; how the adapter picks delegates and reports taps; and
 * how the bottom bar behaves when two grid homes exist in one process. The tile helper finds a
 * tile by its visible text and returns the label's parent as the tile. The first test sets the
 * static animate flag and idles five seconds of looper time before asserting, while the third
 * builds two activities in a row to get a later one without that wait.
 */
package com.talredex.Straxis.UI.grid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.CampusTour.Activity.TourList;
import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.R;
import com.talredex.Straxis.ThemeManager.ThemeManager;
import com.talredex.Straxis.UI.HomePicker;
import com.talredex.Straxis.UI.InfoActivity;
import com.talredex.Straxis.UI.grid2.adapter.GridAdapter;
import com.talredex.Straxis.UI.grid2.adapter.delegate.base.AdapterDelegate;
import com.talredex.Straxis.Weather.Activity.CurrentWeather;
import com.talredex.Straxis.maps.activity.CampusMapActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GridUIActivityTest {

    private static View tile(View root, String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given name, ignoring case. The
        // helper returns null unless exactly one view matches, so a missing or ambiguous name
        // makes the caller throw.
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.size() == 1 ? found.get(0) : null;
    }

    // Started directly: four columns of tiles with name and icon (links icon without an own one); tiles and info open screens
    @Test
    public void gridShowsTilesAndOpensModules() throws Exception {
        // org.json accepts unquoted keys and values here. listOrder 4 and 5 place News and Sports
        // after the three existing modules.
        ApplicationController.modules.add(new Module(new JSONObject("{id:1,displayName:News,listOrder:4,flowOrder:4}")));
        ApplicationController.modules.add(new Module(new JSONObject("{id:2,displayName:Sports,listOrder:5,flowOrder:5}")));
        ReflectionHelpers.setStaticField(GridUIActivity.class, "animate", true);
        GridUIActivity a = Robolectric.buildActivity(GridUIActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String[] names = {"Campus Tour", "Campus Map", "Weather", "News", "Sports"};
        int[] icons = {R.drawable.ic_round_links_icon, R.drawable.ic_round_map_icon, R.drawable.ic_round_links_icon,
                R.drawable.ic_round_news_icon, R.drawable.ic_round_athletics_icon};
        Class<?>[] screens = {TourList.class, CampusMapActivity.class, CurrentWeather.class};
        int[][] at = new int[5][2];
        for (int i = 0; i < 5; i++) {
            // The tile is the parent of the label the helper finds.
            View tile = (View) tile(a.getWindow().getDecorView(), names[i]).getParent();
            assertTrue(tile.isShown());
            // Window coordinates are recorded so row and column placement can be compared after
            // the loop.
            tile.getLocationInWindow(at[i]);
            ImageView icon = tile.findViewById(R.id.iv_grid_icon);
            assertSame(a.getDrawable(icons[i]).getConstantState(), icon.getDrawable().getConstantState());
            // Only the first three tiles have a target screen listed, so only they are tapped.
            if (i < 3) {
                tile.performClick();
                assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Tiles 0 and 3 share a row, and x grows left to right within it, which means four
        // columns.
        assertTrue(at[0][1] == at[3][1] && at[0][0] < at[1][0] && at[2][0] < at[3][0]);
        // Tile 4 wraps to the first column on a lower row.
        assertTrue(at[4][0] == at[0][0] && at[4][1] > at[0][1]);
        a.findViewById(R.id.grid_ui_infoView).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // Each item goes to the first delegate for its class; taps on clickable rows reach the listener with item and position
    @Test
    public void adapterPicksDelegateAndHandsOffTaps() {
        // The activity is only created, not set up; it serves as a Context for the RecyclerView.
        GridUIActivity a = Robolectric.buildActivity(GridUIActivity.class).get();
        HashMap<Integer, Integer> icons = new HashMap<>();
        icons.put(7, R.drawable.ic_round_map_icon);
        // The icon map sends module id 7 to the map icon. The subclass keeps the default first
        // delegate and adds a second one that renders plain Strings as TextViews.
        GridAdapter adapter = new GridAdapter(icons) {
            @Override
            protected AdapterDelegate[] createDelegates() {
                return new AdapterDelegate[] {super.createDelegates()[0], new AdapterDelegate() {
                    public boolean isForItem(Object item) { return item instanceof String; }
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p) { return new RecyclerView.ViewHolder(new TextView(p.getContext())) {}; }
                    public void onBindViewHolder(RecyclerView.ViewHolder h, Object item, int position) { ((TextView) h.itemView).setText((String) item); }
                }};
            }
        };
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new GridLayoutManager(a, 4));
        rv.setAdapter(adapter);
        List<String> taps = new ArrayList<>();
        // Each reported tap is recorded as id@position.
        adapter.setItemClickListener((item, position, view) -> taps.add(((Module) item).getId() + "@" + position));
        adapter.setup();
        // Items are the String at position 0 and the second module at position 1.
        adapter.refactorItems(Arrays.asList("note", ApplicationController.modules.get(1)));
        // The String row's tap is expected to add nothing, since only "7@1" ends up in the list.
        tile(rv, "note").performClick();
        ((View) tile(rv, "Campus Map").getParent()).performClick();
        assertEquals(Arrays.asList("7@1"), taps);
    }

    // Home and Chant act on the grid home shown; a later grid home in the process (no intro) shows its bar art on the theme colour
    @Test
    public void bottomBarActsOnShownGridHome() {
        // first is kept as a controller so it can be paused and resumed later; later is built
        // right after it.
        ActivityController<GridUIActivity> first = Robolectric.buildActivity(GridUIActivity.class).setup();
        GridUIActivity later = Robolectric.buildActivity(GridUIActivity.class).setup().get();
        assertNotNull(((ImageView) later.findViewById(R.id.bottombar_mainapp_icon)).getDrawable());
        // The circle layout's background is expected to be the theme's straxis_blue colour.
        assertEquals(ThemeManager.getCustomColor("straxis_blue"), ((ColorDrawable) later.findViewById(R.id.circle_grid_layout).getBackground()).getColor());
        // Pausing and resuming first makes it the shown grid home again before its bar is used.
        GridUIActivity a = first.pause().resume().get();
        a.findViewById(R.id.bottombar_mainapp_icon).performClick();
        assertEquals(HomePicker.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Gives every data source a default MediaInfo, which ShadowMediaPlayer needs before it can
        // prepare and play that source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        View chant = a.findViewById(R.id.bottombar_chant_icon);
        chant.performClick();
        // The player is read from the chant icon's grandparent, and it must be playing after the
        // tap.
        MediaPlayer player = ReflectionHelpers.getField(chant.getParent().getParent(), "player");
        assertTrue(player.isPlaying());
    }
}
