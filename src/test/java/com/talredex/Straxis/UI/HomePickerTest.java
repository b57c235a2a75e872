/*
 * Checks the launcher activity for each primaryUI value. For each value it builds the launcher
 * from the package's launch intent, expects the launcher to start the matching home activity and
 * finish, then builds that home and expects Home on its bottom bar to start the launcher again.
 * The static primaryUI is set before each launcher build, so the launcher reads it at creation.
 */
package com.talredex.Straxis.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.R;
import com.talredex.Straxis.UI.Grid.GridUI;
import com.talredex.Straxis.UI.ListMode.ListMode;
import com.talredex.Straxis.UI.VerticalCurve.VerticalCurve.VerticalCurveActivity;
import com.talredex.Straxis.UI.grid2.GridUIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePickerTest {
	// The launcher opens the home that primaryUI names and closes; Home on that home's bar goes back to the launcher
	@Test
	public void launcherOpensConfiguredHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent's component is the launcher activity, whatever its class; the test
		// looks it up instead of naming it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// the curve home first: its bar is the first that the shared listener acts on
		String[] names = {"VerticalCurve", "Grid", "Grid2", "List1"};
		Class<?>[] homes = {VerticalCurveActivity.class, GridUI.class, GridUIActivity.class, ListMode.class};
		for (int i = 0; i < 4; i++) {
			ApplicationController.primaryUI = names[i];
			// The launcher is built from the class named in the intent and is given that intent.
			// isFinishing shows it closed itself during setup.
			Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			assertTrue(launcher.isFinishing());
			Intent open = shadowOf(launcher).getNextStartedActivity();
			assertEquals(homes[i].getName(), open.getComponent().getClassName());
			// The home is built with the exact intent the launcher started.
			Activity home = Robolectric.buildActivity(homes[i].asSubclass(Activity.class), open).setup().get();
			home.findViewById(R.id.bottombar_mainapp_icon).performClick();
			// Only the components are compared; the rest of the intent is not checked.
			assertEquals(launch.getComponent(), shadowOf(home).getNextStartedActivity().getComponent());
		}
	}
}
