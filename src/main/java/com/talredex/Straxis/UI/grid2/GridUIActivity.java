/*
 * Shows the app's modules as a four-column tile grid above a bottom bar, and passes a tile tap to
 * the base activity's onItemClick. onCreate builds the grid and the bar, and onResume points the
 * shared bar listener at this screen. setView waits until an icon map and a sorted module list
 * exist, creates the adapter on its first such call, and gives it the list on every such call. On
 * the first such setView of the process, both views are hidden; after a delay the grid slides down
 * from above and then the bar rises, and the list height and padding are resized when the slide
 * starts and again when the rise ends.
 */
package com.talredex.Straxis.UI.grid2;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.straxis.groupchat.ui.custom.GridSpacingItemDecoration;
import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.ThemeManager.ThemeManager;
import com.talredex.Straxis.UI.BottomBar;
import com.talredex.Straxis.UI.UIActivity;
import com.talredex.Straxis.UI.grid2.adapter.GridAdapter;
import com.talredex.Straxis.UI.grid2.adapter.base.ClickableItemTarget;
import com.talredex.Straxis.UI.grid2.adapter.base.ItemClickListener;
import com.talredex.Straxis.UI.grid2.adapter.delegate.base.DelegatingAdapter;
import com.talredex.ui.R;

import java.util.List;

import timber.log.Timber;

public class GridUIActivity extends UIActivity implements ItemClickListener<Module> {

    /**
     * RecyclerView height in pixels, captured when the grid slide starts; the first resize shrinks
     * the list to fit it and the second restores it.
     */
    private int gridHeight;
    /**
     * Set from the display metrics in onCreate; the default of 1 only holds before then. It turns
     * dp constants into pixels, e.g. 106 dp per row becomes 212 px at density 2.
     */
    private float density = 1.0f;
    /**
     * Static, so the intro animation runs once per process, not once per activity instance. The
     * theme and the bar art are set up once per instance, when its adapter is created; later calls
     * only refresh the items.
     */
    private static boolean animate = true;
    /**
     * The RecyclerView's own layout params, fetched in the delayed runnable just before the
     * animations are built; updateViewHeight edits and reapplies them, so it must not run before
     * that runnable.
     */
    private RelativeLayout.LayoutParams params;
    private RelativeLayout gridLayout;
    private BottomBar bottomBar;
    private ImageView infoView;
    private TranslateAnimation aniMoveDownwardsGridView;
    protected Animation aniMoveUpwardBottomBar;

    private RecyclerView recyclerView;
    private GridAdapter adapter;


    @Override
    public boolean isCoverflowSort() {
        return false;
    }

    /**
     * Maps module ids to tile drawables, and several ids share one drawable. GridDelegate falls
     * back to the entry for id 16 when a module id has no entry in the icon map it receives.
     */
    @Override
    public void insertMenuIcon() {
        putMenuIconDrawable(86, R.drawable.ic_round_notifications_icon);
        putMenuIconDrawable(1, R.drawable.ic_round_news_icon);
        putMenuIconDrawable(2, R.drawable.ic_round_athletics_icon);
        putMenuIconDrawable(3, R.drawable.ic_round_events_icon);
        putMenuIconDrawable(4, R.drawable.ic_round_admissions_icon);
        putMenuIconDrawable(5, R.drawable.ic_round_admissions_icon);
        putMenuIconDrawable(6, R.drawable.checklist_tile);
        putMenuIconDrawable(7, R.drawable.ic_round_map_icon);
        putMenuIconDrawable(8, R.drawable.ic_round_twitter_icon);
        putMenuIconDrawable(10, R.drawable.ic_round_multimedia_icon);
        putMenuIconDrawable(11, R.drawable.ic_round_academics_icon);
        putMenuIconDrawable(16, R.drawable.ic_round_links_icon);
        putMenuIconDrawable(17, R.drawable.ic_round_handbook_icon);
        putMenuIconDrawable(22, R.drawable.ic_round_admissions_icon);
        putMenuIconDrawable(23, R.drawable.library_tile);
        putMenuIconDrawable(26, R.drawable.ic_round_emergency_icon);
        putMenuIconDrawable(30, R.drawable.blog_tile);
        putMenuIconDrawable(55, R.drawable.ic_round_handbook_icon);
        putMenuIconDrawable(35, R.drawable.faithservice_tile);
        putMenuIconDrawable(57, R.drawable.ic_round_facebook_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid2ui);
        // Read before the grid is set up, because updateViewHeight multiplies its dp constants by
        // it.
        density = getResources().getDisplayMetrics().density;

        gridLayout = (RelativeLayout) findViewById(R.id.circle_grid_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        setupRecyclerView(recyclerView);

        // The bar is added in code and pinned to the bottom of gridLayout, so the intro can hide
        // it and reveal it separately from the list.
        bottomBar = new BottomBar(this, true);
        RelativeLayout.LayoutParams lpBottomBar = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpBottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        gridLayout.addView(bottomBar, lpBottomBar);
        bottomBar.setBottomBarListener(ApplicationController.customListener);

        infoView = (ImageView) findViewById(R.id.grid_ui_infoView);

        infoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchToInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared listener acts on this screen's bar and context while it is shown.
        ApplicationController.customListener.setBB(bottomBar);
        ApplicationController.customListener.setContext(this);
    }

    @Override
    public synchronized void setView() {
        List<Module> modules = getSortedListModules();
        if (menuIcons == null || modules == null || modules.isEmpty()) {
            return;
        }

        if (adapter == null) {
            adapter = new GridAdapter(menuIcons);
            setupAdapter(recyclerView);
            ThemeManager.changeTheme(this, gridLayout);
            bottomBar.setupBottomBarResources();
        }


        if (animate) {
            animate = false;
            // Items are loaded while the views are hidden, so the adapter already has its item
            // count when updateViewHeight counts rows at the start of the slide.
            adapter.refactorItems(modules);
            gridLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            // After 1000 ms the grid is shown and the animations are built; the bar stays gone
            // until the grid slide ends.
            recyclerView.postDelayed(new Runnable() {
                public void run() {
                    gridLayout.setVisibility(View.VISIBLE);
                    // Captured here, after the delay, so updateViewHeight edits the list's actual
                    // params.
                    params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    createAnimations();
                    gridLayout.startAnimation(aniMoveDownwardsGridView);
                }
            }, 1000);
        } else {
            if (adapter != null) {
                adapter.refactorItems(modules);
            }
        }
    }

    /**
     * Four columns; updateViewHeight assumes the same count through itemInRow, so change both
     * together.
     */
    protected void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 13, true));
        }
    }

    /**
     * Attaches only when the RecyclerView holds a different adapter, so repeated calls neither
     * reset it nor register the listener again. Without the listener registration, tile taps would
     * not reach onClick.
     */
    protected void setupAdapter(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
            if (adapter instanceof ClickableItemTarget) {
                adapter.setItemClickListener(this);
            }
            if (adapter instanceof DelegatingAdapter) {
                adapter.setup();
            }
        }
    }

    @Override
    public void onClick(Module item, int position, View view) {
        super.onItemClick(item);
    }

    protected void createAnimations() {

        // The grid starts one parent height above its place (-1.0 relative to the parent) and ends
        // at its laid-out position, with no horizontal move.
        aniMoveDownwardsGridView = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        aniMoveDownwardsGridView.setDuration(2000);
        aniMoveDownwardsGridView.setStartOffset(100);
        // Runs 2 s after a 100 ms offset; fillAfter keeps the final frame, which here is the
        // resting position.
        aniMoveDownwardsGridView.setFillAfter(true);

        aniMoveDownwardsGridView.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The height is read as the slide begins and the list is then cut to whole rows.
                gridHeight = recyclerView.getHeight();
                updateViewHeight(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar animation field is read here, when the slide ends, so assigning it later
                // in this method still works.
                bottomBar.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(aniMoveUpwardBottomBar);

            }
        });

        // The bar rises from half its own height below its place to its resting position over 350
        // ms.
        aniMoveUpwardBottomBar = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.0f);

        aniMoveUpwardBottomBar.setDuration(350);
        aniMoveUpwardBottomBar.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the bar is in place, the list gets back its recorded height along with a
                // bottom padding.
                updateViewHeight(false);
            }
        });
    }

    /**
     * In true mode, at the start of the grid slide, the list is cut to the number of 106 dp rows
     * that fit in gridHeight. In false mode, at the end of the bar rise, gridHeight is restored
     * and a 120 dp bottom padding is set. Both modes write through params, so they need the
     * delayed runnable in setView to have run first.
     */
    private void updateViewHeight(boolean forAnimation) {
        if (forAnimation) {
            int itemInRow = 4;
            int heightAdjuster = 106;
            // Rows of itemInRow items, rounded up, so 10 items give 3 rows and 8 items give 2.
            int gridSize = (adapter.getItemCount() + itemInRow - 1) / itemInRow;

            Timber.d("total rows: " + gridSize);
            Timber.d("Grid Height: " + gridHeight);

            int currentPadding = recyclerView.getPaddingTop();

            /**
             * calculate the final optimize height if required otherwise keep the height of items
             */
            int listHeight = (int) (density * heightAdjuster * gridSize);
            // Whole rows are dropped until they fit. For example, density 2 and 10 items give 3
            // rows = 636 px, and with gridHeight 500 one row is dropped, giving 424 px. If
            // gridHeight is 0 the loop stops at 0 rows, because 0 > 0 fails.
            while (listHeight > gridHeight) {

                gridSize--;
                listHeight = (int) (density * heightAdjuster * gridSize);

                Timber.d("item Height: " + listHeight);
            }
            Timber.d("final Height: " + listHeight + " rows: " + gridSize);
            // Top padding is added on top of the row height, and left, right and bottom padding
            // are set to 0.
            params.height = listHeight + currentPadding;
            recyclerView.setPadding(0, currentPadding, 0, 0);
        } else {
            params.height = gridHeight;
            int paddingAdjuster = 120;
            // 120 dp in pixels, e.g. 240 px at density 2; the int cast drops any fraction.
            paddingAdjuster = (int) (paddingAdjuster * density);
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), paddingAdjuster);
        }
        recyclerView.setLayoutParams(params);

    }

}
