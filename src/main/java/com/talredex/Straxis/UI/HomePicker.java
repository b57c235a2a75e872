package com.talredex.Straxis.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.UI.Grid.GridUI;
import com.talredex.Straxis.UI.ListMode.ListMode;
import com.talredex.Straxis.UI.VerticalCurve.VerticalCurve.VerticalCurveActivity;
import com.talredex.Straxis.UI.grid2.GridUIActivity;

/** The launcher: opens the home screen that primaryUI of res/raw/config.json names, and closes. */
public class HomePicker extends Activity {

	/**
	 * primaryUI is switched on as a String, so it must be non-null. Any value other than the three
	 * named opens GridUI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Class<?> home;
		switch (ApplicationController.primaryUI) {
		case "Grid2":
			home = GridUIActivity.class;
			break;
		case "VerticalCurve":
			home = VerticalCurveActivity.class;
			break;
		case "List1":
			home = ListMode.class;
			break;
		default:
			home = GridUI.class;
		}
		// back to a home already in the task, as Home on the bottom bar expects
		startActivity(new Intent(this, home).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// Finishing keeps the picker out of the back stack, so Back from the home leaves the app.
		finish();
	}
}
