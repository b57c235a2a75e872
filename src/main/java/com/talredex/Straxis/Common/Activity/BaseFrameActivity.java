package com.talredex.Straxis.Common.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.R;
import com.talredex.Straxis.UI.BottomBar;
import com.talredex.Straxis.Utils.Utils;

/** Base of the module screens: the screen's layout inside the common top bar, progress bar and bottom bar. */
public class BaseFrameActivity extends Activity {

	protected Context context;
	protected ProgressBar progressBar;
	protected View shareButton;
	/** The bottom bar layout, R.layout.ui_bottombar_wheel or R.layout.ui_bottombar. */
	protected int bottomBarType;
	private TextView title;
	private BottomBar bottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Picked the same way BottomBar picks the layout it inflates, so both agree.
		bottomBarType = BottomBar.layoutFor(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Screens share one listener. A screen opened later pointed it at its own bar and context,
		// so returning points it back here.
		if (ApplicationController.customListener != null) {
			ApplicationController.customListener.setBB(bottomBar);
			ApplicationController.customListener.setContext(this);
		}
	}

	/** Shows the layout in the frame, the bottom bar over its lower edge. */
	protected void setContentPane(int layout) {
		// Call before setActivityTitle, getActivityTitle or any progressBar use, since those stay
		// null until this runs.
		setContentView(R.layout.common_frame);
		ViewGroup content = (ViewGroup) findViewById(R.id.common_content);
		getLayoutInflater().inflate(layout, content);
		bottomBar = new BottomBar(this);
		bottomBar.setupBottomBarResources();
		bottomBar.setBottomBarListener(ApplicationController.customListener);
		// Added last, so the bar is drawn over the layout's lower edge.
		content.addView(bottomBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		title = (TextView) findViewById(R.id.common_topbar_title);
		progressBar = (ProgressBar) findViewById(R.id.common_progress);
		shareButton = findViewById(R.id.common_topbar_share);
		findViewById(R.id.common_topbar_leftarrow).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackButtonPressed(v);
			}
		});
		Utils.setTopBarStyle(this, R.id.common_topbar_halftone, R.id.common_topbar_halfshine);
	}

	protected void onBackButtonPressed(View view) {
		finish();
	}

	public void setActivityTitle(CharSequence text) {
		title.setText(text);
	}

	public CharSequence getActivityTitle() {
		return title.getText();
	}

	/** Gives v the id, and sends focus from it right to the bottom bar and from the bar back left to it. */
	protected void setFocusFlowRightToBB(View v, int id) {
		// Needs setContentPane first, since the bar icon must already be in the view tree.
		v.setId(id);
		v.setNextFocusRightId(R.id.bottombar_mainapp_icon);
		findViewById(R.id.bottombar_mainapp_icon).setNextFocusLeftId(id);
	}

	/** Focus goes down and right from each view to the next id, in the order given. */
	protected void getFocusFlowToContent(int[] ids) {
		// The last id gets no next view, and fewer than two ids change nothing. Every id must
		// exist in the layout.
		for (int i = 0; i + 1 < ids.length; i++) {
			View v = findViewById(ids[i]);
			v.setNextFocusDownId(ids[i + 1]);
			v.setNextFocusRightId(ids[i + 1]);
		}
	}
}
