/*
 * Builds a home screen that shows the app's modules as tiles in a grid above a bottom bar, with a
 * logo, an optional divider line and an info icon. setView assembles the views, passes the sorted
 * module list to a GridUIAdapter, and routes grid taps back to onItemClick by list position. On
 * the first setView in the process, a static flag lets the logo drop in from above the screen
 * while the grid runs three chained animations: a drop down, a short upward bounce, then the
 * bottom bar sliding up. Five taps on the logo within three seconds of the first tap open a group
 * chat screen.
 */
package com.talredex.Straxis.UI.Grid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.straxis.groupchat.mvp.DataManager;
import com.straxis.groupchat.ui.activities.group.GroupListActivity;
import com.straxis.groupchat.ui.activities.group.GroupWelcome;
import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.ThemeManager.ThemeManager;
import com.talredex.Straxis.UI.BottomBar;
import com.talredex.Straxis.UI.UIActivity;
import com.talredex.Straxis.Utils.Utils;
import com.talredex.ui.R;

import java.util.ArrayList;

/**
 * GridUI is an Activity extending {@link UIActivity} which shows the
 * available modules in a grid.
 */
public class GridUI extends UIActivity {

	private static final String TAG = "GridUI";
	protected GridView gridview;

	private GridUIAdapter gridViewAdapter;
	protected RelativeLayout relativeLayout;
	/**
	 * Holds the modules from getSortedModules; null means none were returned, in which case
	 * gridview and gridViewAdapter are never set and the grid steps in setView check for that.
	 */
	private ArrayList<Module> items;
	private boolean isDisplayLimitReached;
	protected Animation aniMoveUpwardBottomBar;
	private TranslateAnimation aniMoveUpwardsGridView;
	private TranslateAnimation aniMoveDownwardsGridView;

	/**
	 * This flag is static, so all GridUI instances in the process share it: only the first setView
	 * plays the intro animations, and that call clears the flag at its end.
	 */
	private static boolean animate=true;
	/**
	 * Counts logo taps toward the five-tap shortcut; it resets to 0 three seconds after the first
	 * tap or when the shortcut fires.
	 */
	int tapCount=0;
	private BottomBar bottomBar;

	/**
	 * Height of the GridView captured when the drop-in animation starts.
	 */
	private int gridDefaultHeight;

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the activity; it only carries the tapCount reset, which lets the five-tap branch
	 * clear all of its callbacks at once.
	 */
	Handler handler = new Handler();

	private boolean showLogoLine;
	/**
	 * Full display height in pixels, used as the start offset so the logo begins just above the
	 * screen.
	 */
	private int screenHeight;

	public GridUI() {
		super(1);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Marks themes as enabled when a custom app_name text exists; this method only ever sets
		// the flag to true, and any exception from the theme lookup is printed and ignored so
		// creation continues.
		super.onCreate(savedInstanceState);
		// Set Theme
		try{


			String themeName = ThemeManager.getCustomText("app_name");
			if (themeName != null && !themeName.isEmpty()){
				ApplicationController.isThemesEnabled = true;
			}
		}catch(Exception e) { e.printStackTrace(); }
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The shared listener is pointed at this screen's bottom bar and context on every resume,
		// so it targets this screen again whenever the activity returns to the foreground.
		if (ApplicationController.customListener != null)
		{
			ApplicationController.customListener.setBB(bottomBar);
			ApplicationController.customListener.setContext(this);
		}
	}

	// Tile icon for each module id
	@Override
	public void insertMenuIcon()
	{
		// Several ids share a tile: 4, 5, 18 and 22 use the admissions tile, and 24, 36 and 39 use
		// the custom logo; ids not registered here get no entry from this method.
		putMenuIconDrawable(1, R.drawable.campusnews_tile);
		putMenuIconDrawable(2, R.drawable.athletics_tile);
		putMenuIconDrawable(3, R.drawable.events_tile);
		putMenuIconDrawable(4, R.drawable.admissions_tile);
		putMenuIconDrawable(5, R.drawable.admissions_tile);
		putMenuIconDrawable(6, R.drawable.checklist_tile);
		putMenuIconDrawable(7, R.drawable.maps_tile);
		putMenuIconDrawable(8, R.drawable.twitter_tile);
		putMenuIconDrawable(9, R.drawable.polls_tile);
		putMenuIconDrawable(10, R.drawable.multimedia_tile);
		putMenuIconDrawable(11, R.drawable.courses_tile);
		putMenuIconDrawable(12, R.drawable.bulletins_tile);
		putMenuIconDrawable(13, R.drawable.chat_tile);
		putMenuIconDrawable(14, R.drawable.weather_tile);
		putMenuIconDrawable(15, R.drawable.directory_tile);
		putMenuIconDrawable(16, R.drawable.links_tile);
		putMenuIconDrawable(17, R.drawable.references_tile);
		putMenuIconDrawable(18, R.drawable.admissions_tile);
		putMenuIconDrawable(19, R.drawable.campustour_tile);
		putMenuIconDrawable(20, R.drawable.alumni_tile);
		putMenuIconDrawable(21, R.drawable.radio_tile);
		putMenuIconDrawable(22, R.drawable.admissions_tile);
		putMenuIconDrawable(23, R.drawable.library_tile);
		putMenuIconDrawable(24, R.drawable.customlogo);
		putMenuIconDrawable(26, R.drawable.emergency_tile);
		putMenuIconDrawable(30, R.drawable.blog_tile);
		putMenuIconDrawable(55, R.drawable.handbook_tile);
		putMenuIconDrawable(35, R.drawable.faithservice_tile);
		putMenuIconDrawable(57, R.drawable.facebook_tile);
		putMenuIconDrawable(58, R.drawable.linkedin_tile);
		putMenuIconDrawable(59, R.drawable.campusaccess_tile);
		putMenuIconDrawable(39, R.drawable.customlogo);
		putMenuIconDrawable(36, R.drawable.customlogo);
		putMenuIconDrawable(54, R.drawable.d2l_tile);
	}

	@Override
	public void setView() {

		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Resource flag that decides whether the divider line is shown and whether the line and
		// info icon join the logo's drop-in animation.
		showLogoLine = getResources().getBoolean(R.bool.showgridLogoLine);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;

		// The root container is built in code: the inflated grid layout fills it from the top, and
		// the bottom bar is added afterwards, so the bar is drawn over the grid's lower edge.
		this.relativeLayout = new RelativeLayout(this);
		relativeLayout.setId(R.id.grid_relative_layout);
		relativeLayout.setBackgroundDrawable(Utils.getCustomDrawable(context,R.drawable.background_tile));
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));


		LayoutInflater li = LayoutInflater.from(this);
		View view = li.inflate(R.layout.gridui, null);
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		gridParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativeLayout.addView(view, gridParams);

		bottomBar = new BottomBar(this, true, true);
		bottomBar.setupBottomBarResources();
		// The bottom bar gets the same shared listener that onResume later points at this
		// activity.
		bottomBar.setBottomBarListener(ApplicationController.customListener);

		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		relativeLayout.addView(bottomBar, bottomParams);

		setContentView(relativeLayout);


		items = getSortedModules();

		if(items == null)
		{	
			// With no modules, the grid is left without an adapter or click listener, and dialog 0
			// is shown instead.
			this.showDialog(0);
		}
		else
		{
			gridview = (GridView)relativeLayout.findViewById(R.id.grid_ui_gridview);
			Utils.enableFocus(context, gridview);
			gridview.setNextFocusDownId(R.id.bottombar_mainapp_icon);//for setting the focus on the bottombar_mainapp_icon
			//for setting the focus on the grid when press UP
			this.findViewById(R.id.bottombar_mainapp_icon).setNextFocusUpId(R.id.grid_ui_gridview);
			//for setting the focus on the grid when press LEFT
			this.findViewById(R.id.bottombar_mainapp_icon).setNextFocusLeftId(R.id.grid_ui_gridview);
			// The adapter and the click listener both index into the same items list, so a grid
			// position maps directly to items.get(position).
			gridViewAdapter = new GridUIAdapter(this,items,getIconsMap() , isBadgeIndicatorOn);
			gridview.setAdapter(gridViewAdapter);

			gridview.setOnItemClickListener(new GridViewListener());

		}

		View lineView = findViewById(R.id.grid_ui_lineView);
		ImageView iv_infoView = (ImageView)findViewById(R.id.grid_ui_infoView);

		// set the image for the showing the settings screen for districtapp only
		if(ApplicationController.isDistrictApp)
		{
			iv_infoView.setBackgroundDrawable(Utils.getCustomDrawable(context, R.drawable.ic_district_settings));
		}
		// Resizing runs after the district choice, so it scales whichever background the info icon
		// ends up with.
		if (ApplicationController.isXXHighResolution) {
			iv_infoView.setBackgroundDrawable(Utils.resizeToXXhdpi(context, iv_infoView.getBackground()));
		}

		iv_infoView.setVisibility(View.VISIBLE);

		iv_infoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchToInfo();
			}
		});

		if(showLogoLine){
			lineView.setVisibility(View.VISIBLE);
			lineView.setBackgroundColor(getResources().getColor(R.color.tilelinecolor));

		}else{
			lineView.setVisibility(View.GONE);
		}

		ImageView logoView = (ImageView)this.findViewById(R.id.grid_ui_logoView);
		logoView.setImageDrawable(Utils.getCustomDrawable(context, R.drawable.logo_tile));
		if (ApplicationController.isXXHighResolution) {
			logoView.setImageDrawable(Utils.resizeToXXhdpi(context, logoView.getDrawable()));
		}
		logoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tap 1 schedules a reset in three seconds, taps 2 to 4 only count, and tap 5
				// inside that window opens group chat; for example, five taps within 2.5 seconds
				// launch it, while a pause past 3 seconds starts the count again.
				tapCount++;
				if (tapCount == 1) {
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							tapCount = 0;

						}
					}, 3000);

				}

				else if (tapCount >= 5) {
					// To stop pending jobs for resetting tapCount variable to 0
					handler.removeCallbacksAndMessages(null);

					Intent intent;
					// A stored key_uid selects the group list, otherwise the welcome screen;
					// TextUtils.isEmpty treats both null and an empty string as missing.
					if (!TextUtils.isEmpty(DataManager.getInstance().getString("key_uid", null))) {
						intent = new Intent(context, GroupListActivity.class);
					} else {
						intent = new Intent(context, GroupWelcome.class);
					}
					startActivity(intent);
					tapCount = 0;
				}
			}
		});

		//animate logoView
		if(animate){
			// Drops from one screen height above its place to its laid-out position over 2
			// seconds, after a 100 ms delay; the same Animation object also drives the line and
			// info icon when the line is shown.
			Animation ani = new TranslateAnimation(0, 0, - (screenHeight), 0);
			ani.setDuration(2000);
			ani.setStartOffset(100);
			logoView.startAnimation(ani);

			if(showLogoLine){
				lineView.startAnimation(ani);
				iv_infoView.startAnimation(ani);
			}

			createAnimations();
			// Without modules there is no grid to animate.
			if (items != null)
				gridview.startAnimation(aniMoveDownwardsGridView);

		}
		else if (items != null){
			// On later visits the grid skips the animation and takes the same 40dp bottom padding
			// that the bottom bar animation leaves behind, so both paths end with the same layout.
			gridview.setPadding(0, 0, 0, Utils.dipConverter(context, 40));
		}

		animate=false;
	}

	@Override
	protected String getActivityName() {
		// For example, an app named Campus yields "Campus - Grid UI".
		return getResources().getString(R.string.app_name) + " - Grid UI";
	}	

	private class GridViewListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GridUI.this.onItemClick(items.get(position));	
		}
	}

	/**
	 * Sets the GridView height to the given height.
	 * @param gridHeight
	 */
	private void updateGridHeight(int gridHeight){
		// The modified params are written back so the new height takes effect on the next layout
		// pass.
		ViewGroup.LayoutParams layoutparams = gridview.getLayoutParams();
		layoutparams.height = gridHeight;
		gridview.setLayoutParams(layoutparams);
	}

	/**
	 * Builds three chained animations in which each listener starts the next step, so setView only
	 * starts aniMoveDownwardsGridView. All three must exist before that start, because its end
	 * starts aniMoveUpwardsGridView, whose start runs aniMoveUpwardBottomBar.
	 */
	protected void createAnimations() {

		// Moves from one parent height above its place to 30% of the grid's own height below it,
		// over 2250 ms; fillAfter holds that lowered spot until onAnimationEnd starts the bounce.
		aniMoveDownwardsGridView= new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.30f);
		aniMoveDownwardsGridView.setDuration(2250);
		aniMoveDownwardsGridView.setStartOffset(100);
		aniMoveDownwardsGridView.setFillAfter(true);
		aniMoveDownwardsGridView.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The bottom bar stays hidden until the upward bounce begins.
				bottomBar.setVisibility(View.INVISIBLE);
				/*
				 * For more than 16 items, shrink the GridView height to a whole
				 * number of rows that fits within its current height
				 */
				gridDefaultHeight = gridview.getHeight();
				if(gridViewAdapter.getCount() > 16){
					// A fresh tile view is inflated only to read the tile height from its label's
					// layout params.
					LinearLayout gridIcon = (LinearLayout) gridViewAdapter.getView(0, null, null);
					// Four items a row, rounded up, so 18 items give 5 rows and 20 items give 5.
					int rowNumber = (gridViewAdapter.getCount() + 3) / 4;//find total grid items row number
					int dis = Utils.dipConverter(context, 7.5f);//7.5dp margin
					int rowHeight = ((TextView)gridIcon.findViewById(R.id.grid_icon_id)).getLayoutParams().height+ dis;
					rowHeight = rowHeight * rowNumber;
					// Each pass uses the current rowNumber before lowering it and subtracts one
					// margin for the last row. Example with a 100px tile, a 15px margin and 18
					// items in a 500px grid: 5 rows give 575, then 575-15=560, then 4 rows give
					// 460-15=445, which fits and leaves 55px of bottom padding.
					while(rowHeight >= gridDefaultHeight){
						rowHeight = ((TextView)gridIcon.findViewById(R.id.grid_icon_id)).getLayoutParams().height + dis;
						rowHeight = rowHeight*rowNumber - dis;
						rowNumber = rowNumber-1;
					}
					updateGridHeight(rowHeight);

					//always reduce the gap from bottom
					gridview.setPadding(0, 0, 0, gridDefaultHeight-rowHeight);
				}	
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Height and padding return to their values from before the drop, so the bounce
				// runs on the full-size grid.
				gridview.setPadding(0, 0, 0, 0);
				updateGridHeight(gridDefaultHeight);
				gridview.startAnimation(aniMoveUpwardsGridView);
			}
		});

		// A 200 ms bounce from 10% of the grid's height below its place back to it; the drop held
		// the grid at 30%, so the grid jumps up before it settles.
		aniMoveUpwardsGridView = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0.10f, Animation.RELATIVE_TO_SELF,0.0f);
		aniMoveUpwardsGridView.setDuration(200);
		aniMoveUpwardsGridView.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.d(TAG, "Upward Start");
				// Showing the bar here, at the start of the bounce, lets it slide in while the
				// grid settles.
				bottomBar.setVisibility(View.VISIBLE);
				bottomBar.startAnimation(aniMoveUpwardBottomBar);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(isDisplayLimitReached && !isHighResolution){
					for(int i = 12; i < items.size(); i++)
						gridViewAdapter.add(items.get(i));
				}
			}
		});

		// Slides the bar up from one bar height below its place, over one second.
		aniMoveUpwardBottomBar = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,0f);
		aniMoveUpwardBottomBar.setDuration(1000);
		aniMoveUpwardBottomBar.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the bar has arrived, the grid gets the 40dp bottom padding it keeps from
				// then on.
				gridview.setPadding(0, 0, 0, Utils.dipConverter(context, 40));
			}
		});
		
	}

	@Override
	public boolean isCoverflowSort() {
		return false;
	}

	@Override
	public void onItemClick(Module module) {
		super.onItemClick(module);
	}
}
