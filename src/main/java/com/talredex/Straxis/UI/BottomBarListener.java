package com.talredex.Straxis.UI;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talredex.Straxis.R;

/** Click listener of the bottom bar icons, acting on the bar and screen last given to it. */
public class BottomBarListener implements View.OnClickListener {

	private BottomBar bb;
	private Context context;

	public void setBB(BottomBar bb) {
		this.bb = bb;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// setBB and setContext must have been called before any click.
		if (v.getId() == R.id.bottombar_chant_icon) {
			bb.playChant();
		} else if (v.getId() == R.id.bottombar_mainapp_icon) {
			// back to the app's launcher home screen
			Intent home = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// CLEAR_TOP closes screens above the launcher one. NEW_TASK is needed when context is
			// not an Activity.
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(home);
		}
	}
}
