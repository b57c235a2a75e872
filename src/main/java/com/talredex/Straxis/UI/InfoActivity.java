/*
 * Builds the info screen in code without a layout: one centred TextView at text size 20 shows the
 * app name, a line break, then "Version" and the build's version name.
 */
package com.talredex.Straxis.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.talredex.Straxis.R;
import com.talredex.straxisuniversity.BuildConfig;

/** Info screen: the app's name and version. */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView info = new TextView(this);
		info.setGravity(Gravity.CENTER);
		info.setTextSize(20);
		info.setText(getString(R.string.app_name) + "\nVersion " + BuildConfig.VERSION_NAME);
		setContentView(info);
	}
}
