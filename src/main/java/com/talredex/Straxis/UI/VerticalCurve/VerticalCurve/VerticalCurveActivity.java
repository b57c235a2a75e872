/*
 * Builds a home screen where a VerticalCurve view lists the sorted modules, minus id 6222, over a
 * swipeable background ViewFlipper, with a bottom bar, a logo, a header and an optional
 * temperature readout. setView builds the layout in code, puts the curve in the place of a stub
 * view, and fills the flipper from numbered bg drawables; onResume fills it again. Horizontal
 * flings on the curve, the content area or the logo go through doFlingOp, which pages the flipper.
 * The tapCount counter and the handler are shared by the hidden logo and header tap sequences.
 * Weather comes from DownloadOrRetreiveTask into currentWeatherParser, and later calls reuse the
 * parsed data.
 */
package com.talredex.Straxis.UI.VerticalCurve.VerticalCurve;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.straxis.groupchat.mvp.DataManager;
import com.straxis.groupchat.ui.activities.group.GroupListActivity;
import com.straxis.groupchat.ui.activities.group.GroupWelcome;
import com.talredex.Straxis.ActivityPicker;
import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.Course.Activity.CourseList;
import com.talredex.Straxis.FeedDownloader.DownloadOrRetreiveTask;
import com.talredex.Straxis.FeedDownloader.OnFeedRetreivedListener;
import com.talredex.Straxis.UI.BottomBar;
import com.talredex.Straxis.UI.UIActivity;
import com.talredex.Straxis.Utils.Utils;
import com.talredex.Straxis.Weather.Parser.CurrentWeatherParser;
import com.talredex.ui.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Home activity that shows the modules along a vertical curve, on top of paged background images.
 */
public class VerticalCurveActivity extends UIActivity{
	
	private VerticalCurve verticalCurveView;
	private ArrayList<Module> items;
	/**
	 * Index into items of the highlighted module. It is taken from isDefaultInFlow on the first
	 * setView and updated on each curve click, so a rebuilt curve keeps the last choice.
	 */
	private int highlightPos;
	private boolean isFirstTimeLoad,isHeaderPkard;
	private ImageView logo;		
	private Animation rightin;
	private Animation rightout;
	private Animation leftin;
	private Animation leftout;
	private DownloadOrRetreiveTask downloadTask;
	private ImageView toggleUIButton; 
	private BottomBar bb; 
	private ImageView infoImageLeft;
	private View infoImageRight;
	private TextView temperatureTextView;
	private ProgressBar progressBar; 
	/**
	 * When the easterClick resource is true, the five-tap logo sequence is not installed.
	 */
	private Boolean easterClick = false;
	private ViewFlipper backgroundViewFlipper;
	private CurrentWeatherParser currentWeatherParser = new CurrentWeatherParser();
	
	/**
	 * items is created once here, so setView can clear and refill the same list that it passes to
	 * the curve.
	 */
	public VerticalCurveActivity() {
		super(1);
		items=new ArrayList<Module>();
	}
	

	/**
	 * Swipe thresholds in pixels and pixels per second. The off-path limit is static and not
	 * final: onCreate rescales it by screen density, and every instance shares it.
	 */
	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 5;
	private static int SWIPE_MAX_OFF_PATH = 50;
	
	/**
	 * Posts the 3000 ms reset of tapCount for both hidden tap sequences.
	 */
	Handler handler = new Handler();
	/**
	 * Shared by the logo and header listeners, so taps on either count toward both thresholds.
	 */
	int tapCount = 0;
	boolean showOnlyCurveUi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstTimeLoad = true;
		// Scales the vertical tolerance to the screen, for example 50 * 2.0 = 100 px at density 2.
		SWIPE_MAX_OFF_PATH =(int) (50 * ApplicationController.density);
		showOnlyCurveUi = getResources().getBoolean(R.bool.showOnlyCurveUi);
		isHeaderPkard = getResources().getBoolean(R.bool.isHeaderPkard);
	}

	// Loads the custom drawables bg1, bg2, ... until one is missing.
	private void addBackgroundImages() {
		// The flipper exists only after setView has run. Clearing it first keeps a second call,
		// such as the one from onResume, from adding each image twice.
		if(backgroundViewFlipper != null ){
			backgroundViewFlipper.removeAllViews();
			int i = 1;
			// Tries bg1, bg2, and so on, and stops at the first missing drawable, so any image
			// after a gap in the numbering is never loaded.
			while(true) {
				final ImageView imgView = new ImageView(this);
				final String id = "bg"+i;
				final Drawable d = Utils.getCustomDrawable(context, id);
				if(d == null)
					break;
				try{
					imgView.setBackgroundDrawable(d);
					// The integer tag is read back by addImageToBgFlipper to choose the matching
					// numbered logo.
					imgView.setTag(i);
					addImageToBgFlipper(imgView);
				}catch (Exception e) {
				}
				// The counter advances even when adding the image throws, so one bad image does
				// not end the loop early.
				++i;
			}
		}	
	}

	@Override
	protected void onResume() {
		super.onResume();
		addBackgroundImages();
	}

	private void retreiveFeed(){
		// With weather turned off, the temperature is removed from the layout (GONE) and nothing
		// is downloaded.
		if (!getResources().getBoolean(R.bool.show_weather)) {
			temperatureTextView.setVisibility(View.GONE);
			return;
		}
		String cache_filename = "WeatherCurrent";
		String feedUrl = Utils.buildFeedUrl(this, R.string.weatherCurrentFeed);
		// A download starts only while the parser holds no entries. Otherwise the cached entries
		// are shown at once, through the same callback as a successful download.
		if(currentWeatherParser.getParsedData() == null || currentWeatherParser.getParsedData().size() == 0){
			downloadTask = new DownloadOrRetreiveTask(this, cache_filename,
					null, feedUrl, currentWeatherParser, true, new OnFeedRetreivedListener() {

						@Override
						public void onFeedRetrevied(int statusCode) {
							onWeatherDataRetreived(statusCode);
						}
					});
			downloadTask.execute();
		}else{
			onWeatherDataRetreived(HttpURLConnection.HTTP_OK);
		}
	}	
	
	public void onWeatherDataRetreived(int statusCode){
		// On a failed status or null data the temperature becomes INVISIBLE, which keeps its
		// space. In both cases the spinner is hidden.
		if(statusCode == HttpURLConnection.HTTP_OK && currentWeatherParser.getParsedData() != null){
			setWeatherData();
		}else{
			temperatureTextView.setVisibility(View.INVISIBLE);
		}
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public boolean isCoverflowSort() {
		return true;
	}
	
	public void doFlingOp(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// Ignores diagonal flings, where both the horizontal and the vertical travel exceed half
		// of the curve view's size.
		if (Math.abs(e1.getX() - e2.getX()) > (verticalCurveView.getWidth() >> 1) &&
				Math.abs(e1.getY() - e2.getY()) > (verticalCurveView.getHeight() >> 1))
			return;
		// A fling that drifts vertically beyond SWIPE_MAX_OFF_PATH is dropped, unless its
		// horizontal travel is within 10 px of the curve's full width.
		if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH
				&& !(Math.abs(e1.getX() - e2.getX()) > verticalCurveView.getWidth() - 10)) {
			return;
		} else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			backgroundViewFlipper.setInAnimation(leftin);
			backgroundViewFlipper.setOutAnimation(leftout);
			// Paging is skipped when there are fewer than two images, so a single background never
			// animates.
			if(backgroundViewFlipper.getChildCount() > 1)
				backgroundViewFlipper.showNext();
		} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			backgroundViewFlipper.setInAnimation(rightin);
			backgroundViewFlipper.setOutAnimation(rightout);
			if(backgroundViewFlipper.getChildCount() > 1)
				backgroundViewFlipper.showPrevious();
		}
	}
	
	public boolean hasMultipleLogos() {
		// Per-background logos are enabled only when a logographic1 drawable exists.
		return Utils.getCustomDrawable(context, "logographic1") != null;
	}
	
	
	public void addImageToBgFlipper(final ImageView imgView) {
		if(backgroundViewFlipper != null && imgView != null) {
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// With per-background logos, each background is wrapped in a FrameLayout. The logo
			// logographic<tag> is placed at the bottom-left, and the default logographic drawable
			// is used when the numbered one is missing.
			if(hasMultipleLogos()){
				final FrameLayout logoFrame = new FrameLayout(this);
				logoFrame.addView(imgView, params);
				
				
				final ImageView logoImgView = new ImageView(this);
				// Expects the Integer tag that addBackgroundImages set.
				final String tag = ((Integer)imgView.getTag()).toString();
				final String id = "logographic" + tag;
				final Drawable d = Utils.getCustomDrawable(context, id);
				if (d != null) {
					// Both branches scale the logo up on extra-extra-high-resolution screens.
					if (ApplicationController.isXXHighResolution) {	
						logoImgView.setImageDrawable(Utils.resizeToXXhdpi(context, d));
					} else {
						logoImgView.setImageDrawable(d);
					}
				} else {
					if (ApplicationController.isXXHighResolution) {
						logoImgView.setImageDrawable(Utils.resizeToXXhdpi(
								context, R.drawable.logographic));
					} else {
						logoImgView.setImageResource(R.drawable.logographic);
					}
				}

				final FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
																			LayoutParams.WRAP_CONTENT);
				logoParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				logoParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.logo_bottom_margin);
				logoFrame.addView(logoImgView, logoParams);
								
				
				backgroundViewFlipper.addView(logoFrame, params);	
			}else{
				backgroundViewFlipper.addView(imgView, params);
			}
			
		}
	}
	
	private void setWeatherData() {
		// Shows the first entry's temperature with a degree sign. If the list is empty, the old
		// text stays but the view is still made visible.
		if (!currentWeatherParser.getParsedData().isEmpty()) {
			temperatureTextView.setText(currentWeatherParser.getParsedData().get(0).getTemperature()
					+ "\u00b0");
		}
		temperatureTextView.setTextColor(context.getResources().getColor(R.color.arc_temp_color));
		temperatureTextView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void insertMenuIcon() {
		putMenuIconDrawable(1, R.drawable.campusnews_vertical);
		putMenuIconDrawable(2, R.drawable.athletics_vertical);	
		putMenuIconDrawable(3, R.drawable.events_vertical);
		putMenuIconDrawable(4, R.drawable.campusnews_vertical);
		putMenuIconDrawable(5, R.drawable.groups_vertical);
		putMenuIconDrawable(6, R.drawable.checklist_vertical);
		putMenuIconDrawable(7, R.drawable.campusmap_vertical);
		putMenuIconDrawable(8, R.drawable.twitter_vertical);
		putMenuIconDrawable(9, R.drawable.polls_vertical);
		putMenuIconDrawable(10, R.drawable.multimedia_vertical);
		putMenuIconDrawable(11, R.drawable.courses_vertical);
		putMenuIconDrawable(12, R.drawable.bulletins_vertical);
		putMenuIconDrawable(13, R.drawable.campusnews_vertical);
		putMenuIconDrawable(14, R.drawable.weather_vertical);
		putMenuIconDrawable(15, R.drawable.directory_vertical);
		putMenuIconDrawable(16, R.drawable.links_vertical);
		putMenuIconDrawable(17, R.drawable.references_vertical);
		putMenuIconDrawable(18, R.drawable.settings_vertical);
		putMenuIconDrawable(19, R.drawable.campustour_vertical);
		putMenuIconDrawable(20, R.drawable.alumni_vertical);
		putMenuIconDrawable(21, R.drawable.radio_vertical);
		putMenuIconDrawable(22, R.drawable.admissions_vertical);
		putMenuIconDrawable(23, R.drawable.library_vertical);
		putMenuIconDrawable(24, R.drawable.customlogo);	
		putMenuIconDrawable(39, R.drawable.customlogo);
		putMenuIconDrawable(36, R.drawable.customlogo);
		putMenuIconDrawable(6222, R.drawable.songwheel);
		putMenuIconDrawable(26, R.drawable.emergency_vertical);
		putMenuIconDrawable(30, R.drawable.blog_vertical);
		putMenuIconDrawable(55, R.drawable.handbook_vertical);
		putMenuIconDrawable(54, R.drawable.d2l_vertical);	
		putMenuIconDrawable(35, R.drawable.faithservice_vertical);
		putMenuIconDrawable(57, R.drawable.facebook_vertical);
		putMenuIconDrawable(59, R.drawable.campusaccess_vertical);

	}
	
	@Override
	public void setView() {
		// Root layout built in code: the inflated content, plus a bottom bar pinned to the parent
		// bottom.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setId(R.id.vertical_curve_relativelayout);
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.verticalcurve_verticalcurveactivity_main, null);
		relativeLayout.addView(contentView);
		ArrayList<Module> collection = getSortedModules();
		items.clear();
		// Module 6222 is never placed on the curve.
		for (Module item : collection) {
			if (item.getId() == 6222) {
				continue;
			}
			items.add(item);
		}
		// The default module is chosen only on the first load. If no module is marked default,
		// highlightPos stays 0.
		if (isFirstTimeLoad) {
			isFirstTimeLoad = false;
			int pos = 0;
			for (Module item : items) {
				if (item.isDefaultInFlow()) {
					highlightPos = pos;
					break;
				}
				pos++;
			}
		}
		
		bb = new BottomBar(this);
		bb.setupBottomBarResources();
		bb.setBottomBarListener(ApplicationController.customListener);
		bb.setId(R.id.bottom_layout);
		RelativeLayout.LayoutParams bbLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout.addView(bb, bbLayoutParams);
		
		setContentView(relativeLayout);
		
		
		// The stub's parent and index are recorded before the stub is removed. The curve is added
		// later at that same index, so it takes the stub's place among its siblings.
		final View frameStub = findViewById(R.id.vertical_curve_curvestub);
		final ViewGroup parent = (ViewGroup)frameStub.getParent();
		final int index = parent.indexOfChild(frameStub);
		parent.removeView(frameStub);
		
		backgroundViewFlipper = (ViewFlipper) findViewById(R.id.vertical_curve_viewFlipper);
		
		final RelativeLayout contentLayout = (RelativeLayout)contentView.findViewById(R.id.vertical_curve_contentView);
		
		contentLayout.setOnTouchListener(gestureListener);
		// An empty click listener makes the layout clickable. Because the detector's onDown
		// returns false, this lets the layout still claim the touch stream, so the later move and
		// up events reach the detector and flings are recognised.
		contentLayout.setOnClickListener((new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
			}
		}));			
		logo = (ImageView)contentView.findViewById(R.id.vertical_curve_logo);
		logo.setImageDrawable(Utils.getCustomDrawable(context, R.drawable.logographic));
		if (ApplicationController.isXXHighResolution) {
			logo.setImageDrawable(Utils.resizeToXXhdpi(context, logo.getDrawable()));
		}
		logo.setOnTouchListener(gestureListener);	
		easterClick = getResources().getBoolean(R.bool.easterClick);
		if(!easterClick) {
			// Five quick taps on the logo open the group chat screens.
			logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first tap schedules a reset after 3000 ms. Taps at 0, 1, 2, 2.5 and 2.8
					// s reach five and open the screen. A fifth tap at 3.2 s comes after the reset
					// and counts as the first tap again.
					tapCount++;
					if (tapCount == 1) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								tapCount = 0;
							}
						}, 3000);
					} else if (tapCount >= 5) {
						// Clears every pending message on the shared handler, including the reset,
						// before the screen opens.
						handler.removeCallbacksAndMessages(null);
						String user = DataManager.getInstance().getString("key_uid", null);
						Intent intent;
						// A stored key_uid sends the user to the group list. With no key_uid, the
						// welcome screen opens.
						if(!TextUtils.isEmpty(user)) {
							intent = new Intent(context, GroupListActivity.class);
						}else {
							intent = new Intent(context, GroupWelcome.class);
						}
						startActivity(intent);
						tapCount = 0;
					}
				}
			});
		}
		final RelativeLayout relativeLayoutHeader = (RelativeLayout)findViewById(R.id.vertical_curve_topHeader);
		relativeLayoutHeader.setBackgroundDrawable(Utils.getCustomDrawable(this,R.drawable.topbarheader));		
		
		// The seven-tap header sequence is installed only when isHeaderPkard is set.
		if (isHeaderPkard) {
			relativeLayoutHeader.setOnClickListener(headerListener);
		}
		
		rightin=AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        rightout=AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

        leftin=AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        leftout=AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        // Each slide animation is forced to 500 ms, whatever its resource says.
        rightin.setDuration(500);
        leftin.setDuration(500);
        rightout.setDuration(500);
        leftout.setDuration(500);
        // The curve is given the same items list and highlight index built above.
        verticalCurveView = new VerticalCurve(this,items,highlightPos);
        verticalCurveView.isSetToStopRotating(true);
        infoImageLeft = (ImageView)contentView.findViewById(R.id.vertical_curve_infoButton_left);
        toggleUIButton = (ImageView) contentView.findViewById(R.id.vertical_toggle_Button);
        toggleUIButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleUI();
			}
		});
        if(ApplicationController.isXXHighResolution){
        	infoImageLeft.setImageDrawable(Utils.resizeToXXhdpi(context, infoImageLeft.getDrawable()));
        }
        infoImageLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchToInfo();
				
			}
		});
        
        
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The curve starts one third of the way across the screen, for example 360 px on a screen
		// 1080 px wide.
		params.leftMargin = (metrics.widthPixels/3);
		
		verticalCurveView.setLayoutParams(params);
		verticalCurveView.setListener(new VerticalCurve.OnItemClickListener() {
			
			@Override
			public void onItemClicked(int position) {
				// The position is saved before navigating, so the next setView highlights the same
				// module.
				highlightPos = position;
				onItemClick(items.get(position));
			}

			@Override
			public void onViewTouchDown(MotionEvent e) {
				onTouchDown(e);		
			}
		});
		
		// Flings that the curve reports are handled the same way as flings on the content area.
		verticalCurveView.setFlingListener(new VerticalCurve.OnFlingListener() {
			
			@Override
			public void onFlinged(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				doFlingOp(e1, e2, velocityX, velocityY);
			}
		});
		
		parent.addView(verticalCurveView, index);
		
		// Runs only after the flipper has been found in the new content view.
		addBackgroundImages();
		
		temperatureTextView = (TextView)contentView.findViewById(R.id.vertical_curve_temperature);
		infoImageRight = findViewById(R.id.vertical_curve_infoButton_right);
		progressBar = (ProgressBar)contentView.findViewById(R.id.vertical_curve_Progress);
		// In curve-only mode the temperature can be tapped, the left info button replaces the
		// right one, and the weather fetch starts. temperatureTextView and progressBar must
		// already be assigned, since retreiveFeed and its callback use them.
		if (showOnlyCurveUi) {
			temperatureTextView.setOnClickListener(ButtonListener);
			toggleUIButton.setVisibility(View.GONE);
			infoImageLeft.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			temperatureTextView.setVisibility(View.VISIBLE);					
			infoImageRight.setVisibility(View.GONE);
			retreiveFeed();
		} else {
			toggleUIButton.setVisibility(View.VISIBLE);
			infoImageLeft.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			temperatureTextView.setVisibility(View.GONE);
			infoImageRight.setVisibility(View.VISIBLE);
			infoImageRight.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					switchToInfo();
				}
			});
		}
		
		// With weather off, the spinner is hidden in either mode. retreiveFeed has already hidden
		// the temperature.
		if (!getResources().getBoolean(R.bool.show_weather)) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	// Seven quick taps on the header open the course list.
	private View.OnClickListener headerListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Uses the same counter and 3000 ms reset as the logo. The seventh tap opens
			// CourseList with the reference feed and ModuleID 1109.
			tapCount++;
			if (tapCount == 1) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tapCount = 0;
					}
				}, 3000);
			} else if (tapCount >= 7) {
				handler.removeCallbacksAndMessages(null);
				Intent intent = new Intent(context, CourseList.class);
				intent.putExtra("feed", R.string.referenceFeed);
				intent.putExtra("ModuleID", 1109);
				startActivity(intent);
				tapCount = 0;
			}
		}
	};
	
	
	private View.OnClickListener ButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Id 14 here matches the module id that insertMenuIcon maps to the weather icon.
			if(v.getId() == R.id.vertical_curve_temperature){
				startActivity(ActivityPicker.pickActivity(VerticalCurveActivity.this,14,9999,null,null,null));
			 }
		}
	};
	
/**
 * Shared by the content layout and the logo, and feeds each touch event to the gesture detector.
 */
View.OnTouchListener gestureListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gesturesDetector.onTouchEvent(event);
		}
	};
	
	GestureDetector gesturesDetector = new GestureDetector(getBaseContext(),new gestures());
	/**
	 * Down events go to the onTouchDown hook, and flings go to doFlingOp. Every callback returns
	 * false, so none of them consumes the event.
	 */
	class gestures extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			onTouchDown(e);
			return false;
		}

		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
				doFlingOp(e1, e2, velocityX,velocityY);
			
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e) {			
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	/**
	 * Empty in this class. It is called on each down event from both the curve and the gesture
	 * detector, and subclasses can override it.
	 */
	protected void onTouchDown(MotionEvent e) {}
	
}
