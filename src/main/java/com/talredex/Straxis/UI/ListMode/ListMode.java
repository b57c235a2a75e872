/*
 * Builds a list-style home screen: a ListView of the sorted modules above a bottom bar, with a
 * header that shows the day, the time and the current weather. setView assembles the views, fills
 * moduleItems, attaches the inner CustomAdapter and requests weather last. retreiveFeed either
 * reuses data already held by currentWeatherParser or starts a DownloadOrRetreiveTask, whose
 * callback reaches onWeatherDataRetreived to decide which weather views stay visible.
 * CustomAdapter appends one disabled empty row after the modules and themes each module row, and
 * stopTime runs in both onStop and onDestroy.
 */
package com.talredex.Straxis.UI.ListMode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talredex.Straxis.ActivityPicker;
import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.FeedDownloader.DownloadOrRetreiveTask;
import com.talredex.Straxis.FeedDownloader.OnFeedRetreivedListener;
import com.talredex.Straxis.ThemeManager.ThemeManager;
import com.talredex.Straxis.UI.BottomBar;
import com.talredex.Straxis.UI.UIActivity;
import com.talredex.Straxis.Utils.Utils;
import com.talredex.Straxis.Weather.Parser.CurrentWeatherParser;
import com.talredex.ui.R;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListMode extends UIActivity {

    private final static String TAG = "ListMode";
    /**
     * Filled in setView before the adapter is attached; CustomAdapter and onListItemClick both
     * index into it directly.
     */
    private ArrayList<Module> moduleItems;
	private TextView temperatureTextView;
	private ImageView imgWeather;
	private ProgressBar progressBar;
	private DownloadOrRetreiveTask downloadTask;
	private CurrentWeatherParser currentWeatherParser = new CurrentWeatherParser();
	/**
	 * Read in setView; when true, the weather views stay hidden even after a successful fetch.
	 */
	private boolean isAcessibilityEnabled = false;
	/**
	 * Created in setView; onResume hands it to customListener.
	 */
	public BottomBar bb;
    private RelativeLayout relativeLayout;

    public ListMode() {
        super(0);
    }

    @Override
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
    
    @Override
	protected void onResume() {
    	super.onResume();
        // Skipped when no listener is registered; otherwise each resume points the shared listener
        // at this activity and its bottom bar.
        if(ApplicationController.customListener != null){
            ApplicationController.customListener.setBB(bb);
            ApplicationController.customListener.setContext(this);
        }
    }

	private View.OnClickListener ButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// The weather icon opens the activity chosen by ActivityPicker with fixed arguments,
			// and the back icon switches UI through toggleUI.
			if (v.getId() == R.id.list_menu_sun_icon) {
				startActivity(ActivityPicker.pickActivity(ListMode.this, 14, 9999, null, null,null));
			} else if (v.getId() == R.id.list_menu_menuscreenback) {
				toggleUI();
			}
		}

	};

	private void retreiveFeed() {
		String weatherServiceUrl = Utils.buildFeedUrl(this, R.string.weatherCurrentFeed);

		// Downloads only when the parser holds no data; otherwise it reports HTTP_OK
		// synchronously, so the cached values appear at once.
		if (currentWeatherParser.getParsedData() == null || currentWeatherParser.getParsedData().size() == 0) {
			downloadTask = new DownloadOrRetreiveTask(ListMode.this, "WeatherCurrent", null, weatherServiceUrl, currentWeatherParser, true,
	                new OnFeedRetreivedListener(){

						@Override
						public void onFeedRetrevied(int statusCode) {
							onWeatherDataRetreived(statusCode);
						}
	                	});
			downloadTask.execute();
		} else {
			onWeatherDataRetreived(HttpURLConnection.HTTP_OK);
		}
	}
	
	private void onWeatherDataRetreived(int statusCode){
		// The weather views are hidden on any non-OK status, when accessibility is on, or when
		// nothing was parsed; the progress bar is hidden in every branch.
		if (statusCode == HttpURLConnection.HTTP_OK && !isAcessibilityEnabled) {
			if (currentWeatherParser.getParsedData() != null) {
				setWeatherData();
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				progressBar.setVisibility(View.INVISIBLE);
				imgWeather.setVisibility(View.INVISIBLE);
				temperatureTextView.setVisibility(View.INVISIBLE);
			}
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			imgWeather.setVisibility(View.INVISIBLE);
			temperatureTextView.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * The super constructor receives no list, so the counts and rows come from the activity's
	 * moduleItems rather than ArrayAdapter's own storage.
	 */
	class CustomAdapter extends ArrayAdapter<Module> {
        private DisplayMetrics metrics;

		private static final int NORMAL_ROW = 1;
		private static final int EMPTY_ROW = 0;
		
		Context context;

		CustomAdapter(final Context context) {
			super(context, R.layout.menurow);
			this.context = context;
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}

		@Override
		public int getCount() {
			// one additional empty row at the end
			return moduleItems.size() + 1;
		}

        @Override
		public int getItemViewType(final int position) {
            // The last position equals moduleItems.size() and is the empty row; for example, with
            // 5 modules getCount is 6 and position 5 is EMPTY_ROW.
            if (position == getCount() - 1) return EMPTY_ROW;
            return NORMAL_ROW;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean isEnabled(final int position) {
			// make the empty last row unselectable
			if (position == getCount() - 1)
				return false;
			else
				return true;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			int type = getItemViewType(position);

            switch (type) {
                case NORMAL_ROW:
                    Module itemInfo = moduleItems.get(position);

                    // Each branch tags its view with the row type at the end, so a recycled view
                    // of the other type is inflated again instead of being reused.
                    if ((convertView == null) || ((Integer) convertView.getTag() != NORMAL_ROW))
                        convertView = inflater.inflate(R.layout.menurow, null);

                    TextView listRowLabel = (TextView) convertView.findViewById(R.id.list_menu_row_label);
                    ImageView listRowIcon = (ImageView) convertView.findViewById(R.id.list_menu_row_icon);
                    ImageView arrowDraw = (ImageView) convertView.findViewById(R.id.list_menu_row_arrow);
                    RelativeLayout listLayout = (RelativeLayout) convertView.findViewById(R.id.list_menu_row_listlayout);
                    RelativeLayout iconLayout = (RelativeLayout) convertView.findViewById(R.id.list_menu_row_iconlayout);

                    // Theme the row
                    int[] backgroundDrawableAttributes = {Color.WHITE, 0xFFF5F5F5, Color.TRANSPARENT};
                    // Background Color
                    backgroundDrawableAttributes[0] = ThemeManager.getCustomColor("coverflow_list_row_color");
                    // Gradient Color
                    backgroundDrawableAttributes[1] = ThemeManager.getCustomGradient("coverflow_list_row_color");
                    // Border Color
                    backgroundDrawableAttributes[2] = ThemeManager.getCustomColor("list_row_outline");
                    // Put the larger color value first
                    if (backgroundDrawableAttributes[0] < backgroundDrawableAttributes[1]) {
                        // Colors compare as signed ints, so opaque colors are negative: 0xFFFFFFFF
                        // is -1 and 0xFFF5F5F5 is -657931, which means white stays in slot 0.
                        int temp = backgroundDrawableAttributes[0];
                        backgroundDrawableAttributes[0] = backgroundDrawableAttributes[1];
                        backgroundDrawableAttributes[1] = temp;
                    }

                    // Without themes, the row background, arrow and icon tint stay as the layout
                    // inflated them.
                    if (ApplicationController.isThemesEnabled) {
                        listLayout.setBackgroundDrawable(Utils.getGradientRoundRect(Utils.RowType.RIGHTROW,
                                backgroundDrawableAttributes[0], 25, backgroundDrawableAttributes, 1));
                        arrowDraw.setVisibility(View.VISIBLE);
                        arrowDraw.setColorFilter(context.getResources().getColor(R.color.list1_text_color));

                        // mutate() keeps the tint from spreading to other drawables that share
                        // this background's state.
                        iconLayout.getBackground().mutate().setColorFilter(ThemeManager.getCustomColor("straxis_blue"), PorterDuff.Mode.SRC_ATOP);
                    }

                    // Set the label
                    String displayName = itemInfo.getDisplayName();
                    // A null or empty name shows as an empty label; any other name is trimmed.
                    listRowLabel.setText((displayName != null && displayName.length() > 0) ? displayName.trim() : "");

                    // Set the icon

                    Drawable drawable = Utils.getCustomDrawable(context,
                            (ApplicationController.primaryUI.equalsIgnoreCase("List1")) ? itemInfo.getPrimaryicon() : itemInfo
                                    .getSecondaryicon());
                    // Falls back to the per-id table that insertMenuIcon fills.
                    if (null == drawable) {
                        drawable = getResources().getDrawable(getMenuIconDrawable(itemInfo.getId()));
                    }

                    // Module 82 gets a badge when the indicator is on, module 86 always gets one
                    if (itemInfo.getId() == 82 && isBadgeIndicatorOn)
                        drawable = Utils.addBadgeCountInBitmap(context, drawable, 10, R.color.badge_color);
                    // Uses the overload with the extra true argument, and it applies whatever the
                    // indicator flag is.
                    if (itemInfo.getId() == 86) {
                        drawable = Utils.addBadgeCountInBitmap(context, drawable, 10, R.color.badge_color, true);
                    }

                    listRowIcon.setBackground(drawable);
                    // Read by the recycle check above on the next reuse of this view.
                    convertView.setTag(NORMAL_ROW);
                    break;

                case EMPTY_ROW:
                    if ((convertView == null) || ((Integer) convertView.getTag() != EMPTY_ROW)) {
                        convertView = inflater.inflate(R.layout.menuemptyrow, null);
                    }
                    convertView.setTag(EMPTY_ROW);
                    break;
            }

			return (convertView);
		}

	}

    @Override
    public void insertMenuIcon() {
		// Registers the small icon per module id, used as the fallback in CustomAdapter; ids 36
		// and 39 share customlogo, and ids not listed here get no entry.
		putMenuIconDrawable(1, R.drawable.news_small);
		putMenuIconDrawable(2, R.drawable.athletics_small);
		putMenuIconDrawable(3, R.drawable.events_small);
		putMenuIconDrawable(4, R.drawable.discuss_small);
		putMenuIconDrawable(5, R.drawable.groups_small);
		putMenuIconDrawable(6, R.drawable.check_small);
		putMenuIconDrawable(7, R.drawable.maps_small);
		putMenuIconDrawable(8, R.drawable.twitter_small);
		putMenuIconDrawable(9, R.drawable.polls_small);
		putMenuIconDrawable(10, R.drawable.multi_small);
		putMenuIconDrawable(11, R.drawable.courses_small);
		putMenuIconDrawable(12, R.drawable.bulletin_small);
		putMenuIconDrawable(13, R.drawable.chat_small);
		putMenuIconDrawable(14, R.drawable.weather_small);
		putMenuIconDrawable(15, R.drawable.directory_small);
		putMenuIconDrawable(16, R.drawable.links_small);
		putMenuIconDrawable(17, R.drawable.reference_small);
		putMenuIconDrawable(18, R.drawable.settings_small);
		putMenuIconDrawable(19, R.drawable.campustour_small);
		putMenuIconDrawable(20, R.drawable.alumni_small);
		putMenuIconDrawable(21, R.drawable.radio_small);
		putMenuIconDrawable(22, R.drawable.admissions_small);
		putMenuIconDrawable(23, R.drawable.library_small);
		putMenuIconDrawable(24, R.drawable.custommodule_small);
		putMenuIconDrawable(26, R.drawable.emergency_small);
		putMenuIconDrawable(30, R.drawable.blog_small);
		putMenuIconDrawable(55, R.drawable.handbook_small);
		putMenuIconDrawable(54, R.drawable.d2l_small);
		putMenuIconDrawable(35, R.drawable.faithservice_small);		
		putMenuIconDrawable(47, R.drawable.debate_small);		
		putMenuIconDrawable(57, R.drawable.facebook_small);
		putMenuIconDrawable(58, R.drawable.linkedin_small);
		putMenuIconDrawable(59, R.drawable.campusaccess_small);
		putMenuIconDrawable(39, R.drawable.customlogo);
		putMenuIconDrawable(36, R.drawable.customlogo);
	}

    @Override
	public void setView() {
		// The flag is read once here and governs the weather views and the back icon for this
		// layout.
		isAcessibilityEnabled = ApplicationController.isAccessibilityEnabled();
		// Add the base layout, menu and bottom bar
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setId(R.id.list_relative_layout);
        relativeLayout.setBackgroundColor(Color.BLACK);
        // The menu fills the parent from the top, and the bottom bar added next is aligned to the
        // bottom over it.
        View menu = LayoutInflater.from(this).inflate(R.layout.menu, null);
		Utils.enableFocus(ListMode.this, menu);
		ListView listView = (ListView) menu.findViewById(R.id.ui_list);
        RelativeLayout.LayoutParams menuViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        menuViewLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeLayout.addView(menu, menuViewLP);
        bb = new BottomBar(this, true, true);
        bb.setupBottomBarResources();
        bb.setBottomBarListener(ApplicationController.customListener);
        Utils.enableFocusToBB(ListMode.this, bb);
        RelativeLayout.LayoutParams bnViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bnViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(bb, bnViewLP);
        // Must come before the findViewById calls below, which search the activity content.
        setContentView(relativeLayout);
		// Links D-pad focus both ways between the list and the bottom bar's chant icon.
		ImageView chantIcon = (ImageView) bb.findViewById(R.id.bottombar_chant_icon);
		chantIcon.setNextFocusUpId(R.id.ui_list);
		chantIcon.setNextFocusLeftId(R.id.ui_list);
		listView.setNextFocusDownId(R.id.bottombar_chant_icon);
        // Add the context menu dots
		super.setContextMenuView(relativeLayout);
        // Set the module items
		moduleItems = getSortedModules();
        // Attach the ListView Adapter
        setListAdapter(new CustomAdapter(ListMode.this));
		// time is an inherited field and is assigned before renewTime uses it.
		time = (TextView) findViewById(R.id.list_menu_time);
		TextView day = (TextView) findViewById(R.id.list_menu_day);
		ImageView menuscreenback = (ImageView) findViewById(R.id.list_menu_menuscreenback);
		menuscreenback.setOnClickListener(ButtonListener);
		if (isAcessibilityEnabled) {
			menuscreenback.setVisibility(View.INVISIBLE);
		}
		// "EEEE" gives the full weekday name in the default locale.
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
		day.setText(dayFormat.format(new Date()));

		renewTime();

		temperatureTextView = (TextView) findViewById(R.id.list_menu_temperature);
		imgWeather = (ImageView) menu.findViewById(R.id.list_menu_sun_icon);
		imgWeather.setOnClickListener(ButtonListener);
		progressBar = (ProgressBar) findViewById(R.id.list_menu_Progress);
		renewTime();
		// This visibility is immediately overridden by the accessibility branch below.
		progressBar.setVisibility(View.VISIBLE);
		if (isAcessibilityEnabled) {
			imgWeather.setVisibility(View.INVISIBLE);
			temperatureTextView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			imgWeather.setVisibility(View.VISIBLE);
			temperatureTextView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

		// Runs last because the cached path calls onWeatherDataRetreived synchronously, and that
		// method uses progressBar, imgWeather and temperatureTextView.
		retreiveFeed();
	}

    @Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		// The empty row reports isEnabled false, so the ListView delivers no click for it and
		// position stays inside moduleItems; module 6222 plays the bottom bar chant instead of
		// opening.
		if (moduleItems.get(position).getId() == 6222)
			bb.playChant();
		else
            onItemClick(moduleItems.get(position));
	}
	
	private void setWeatherData() {
		if (!currentWeatherParser.getParsedData().isEmpty()) {
			// The value is parsed as a double and then truncated, for example "71.0" becomes 71.
			int skyCode = (int) Double.parseDouble(currentWeatherParser.getParsedData().get(0).getSkyImage());

			// Codes are offset by 65 into weatherImageIds, so code 65 maps to index 0 and 71 maps
			// to index 6.
			imgWeather.setBackgroundResource(weatherImageIds[skyCode - 65]);
			temperatureTextView.setText(currentWeatherParser.getParsedData().get(0).getTemperature() + "°");
		}

		// Shown even when the parsed list is empty, in which case the previous image and text
		// remain.
		imgWeather.setVisibility(View.VISIBLE);
		temperatureTextView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stopTime is called from both onStop and onDestroy.
		stopTime();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopTime();
	}
	
	@Override
	protected String getActivityName() {
		// The app name with a fixed suffix identifies this screen.
		return getResources().getString(R.string.app_name) + " - ListMode UI";
	}

    @Override
    public boolean isCoverflowSort(){
        return false;
    }
}
