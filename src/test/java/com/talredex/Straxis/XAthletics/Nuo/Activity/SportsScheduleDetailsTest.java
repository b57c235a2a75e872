/*
 * Robolectric tests for SportsScheduleDetails. They cover the game details built from intent
 * extras, the share dialog, and adding the game to the calendar. The nested Calendar provider is
 * registered under the calendar authority and stands in for the device calendar: the screen's
 * query for the calendar id, its duplicate check and its insert all reach it, and the tests read
 * its rows directly. The default time zone is fixed to New York in setUp so the formatted times
 * and start millis are predictable. tearDown restores both the zone and the locale, which the
 * second test changes.
 */
package com.talredex.Straxis.XAthletics.Nuo.Activity;

import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.provider.CalendarContract.Events.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.talredex.Straxis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SportsScheduleDetailsTest {
	/**
	 * The event time in RFC 822 form with a -0400 offset.
	 */
	private static final String TIME = "Sat, 05 Oct 2019 14:00:00 -0400";
	private final Application app = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();
	private Calendar cal;

	/** In-memory calendar with one calendar, id 3 (or none): finds rows by the screen's calendar, title, location and start arguments; rejects events of other calendars. */
	public static class Calendar extends ContentProvider {
		final ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		/**
		 * Nullable so a test can set it to null to simulate a device with no calendar.
		 */
		Long calendar = 3L;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {_ID});
			// On the /calendars path the cursor has one _ID row holding the calendar id, or no row
			// when calendar is null.
			if (uri.getPath().equals("/calendars")) {
				if (calendar != null)
					c.addRow(new Object[] {calendar});
				return c;
			}
			for (ContentValues v : rows)
				if (Arrays.asList(args).equals(Arrays.asList(v.getAsString(CALENDAR_ID), v.getAsString(TITLE),
						v.getAsString(EVENT_LOCATION), v.getAsString(DTSTART))))
					c.addRow(new Object[] {1});
			return c;
		}

		public Uri insert(Uri uri, ContentValues v) {
			// Long.equals(null) is false, so once calendar is null every insert is rejected with a
			// null Uri.
			if (!v.getAsLong(CALENDAR_ID).equals(calendar))
				return null;
			rows.add(v);
			// The id appended to the Uri is the new list size, so the first row gets 1.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// Registers the provider and returns the instance, so the tests can read cal.rows and set
		// cal.calendar.
		cal = Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	/**
	 * Every extra except the time and its override is fixed; either of those may be null.
	 */
	private SportsScheduleDetails start(String time, String override) {
		Intent i = new Intent(app, SportsScheduleDetails.class).putExtra("GameName", "Varsity Soccer")
				.putExtra("Title", "Soccer vs Hawks").putExtra("Opponent", "Hawks").putExtra("EventDate", "10/05/2019")
				.putExtra("EventDay", "Saturday").putExtra("EventLocation", "Main Field").putExtra("EventTime", time)
				.putExtra("EventTimeOverride", override);
		return Robolectric.buildActivity(SportsScheduleDetails.class, i).setup().get();
	}

	private String text(SportsScheduleDetails a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsSharesAndAddsGameToCalendar() throws Exception {
		// The manifest is expected to export the activity.
		assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, SportsScheduleDetails.class), 0).exported);
		SportsScheduleDetails a = start(TIME, "");
		assertEquals("Varsity Soccer", text(a, R.id.common_topbar_title));
		assertEquals("Soccer vs Hawks", text(a, R.id.xathletics_sportsschedule_title));
		assertEquals("Main Field", text(a, R.id.xathletics_sportsschedule_location));
		// In New York in October the offset is EDT, -0400, so 14:00 -0400 is shown unchanged as
		// 02:00 PM EDT.
		String date = "Saturday, Oct 05 2019, 02:00 PM EDT";
		assertEquals(date, text(a, R.id.xathletics_sportsschedule_date));

		a.findViewById(R.id.common_topbar_share).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share", shadowOf(d).getTitle().toString());
		assertEquals(Arrays.asList("Email", "SMS", "Twitter", "Facebook"), Arrays.asList(shadowOf(d).getItems()));
		// Item 0 is Email; it sends ACTION_SENDTO with the opponent as subject and the title,
		// location and date as body, separated by blank lines.
		shadowOf(d).clickOnItem(0);
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("Hawks", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Soccer vs Hawks\n\nMain Field\n\n" + date, sent.getStringExtra(Intent.EXTRA_TEXT));

		a.findViewById(R.id.xathletics_sportsschedule_addEvent).performClick();
		// Without the permission, the first tap only requests WRITE_CALENDAR and inserts nothing.
		assertEquals(WRITE_CALENDAR, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(0, cal.rows.size());
		shadowOf(app).grantPermissions(WRITE_CALENDAR, READ_CALENDAR);
		// Request code 101, and 0 is PERMISSION_GRANTED for both permissions; the insert happens
		// in this callback.
		a.onRequestPermissionsResult(101, new String[] {WRITE_CALENDAR, READ_CALENDAR}, new int[] {0, 0});
		assertEquals("Schedule saved in Calendar!", ShadowToast.getTextOfLatestToast());
		ContentValues v = cal.rows.get(0);
		assertEquals("Soccer vs Hawks", v.getAsString(TITLE));
		assertEquals(3, (long) v.getAsLong(CALENDAR_ID));
		assertEquals("Main Field", v.getAsString(EVENT_LOCATION));
		assertEquals("Opponent: Hawks\nGame: Varsity Soccer", v.getAsString(DESCRIPTION));
		// 14:00 at -0400 is 18:00 UTC. 2019-10-05 00:00 UTC is 1,570,233,600 s; adding 64,800 s
		// gives 1,570,298,400 s, or 1570298400000 ms.
		assertEquals(1570298400000L, (long) v.getAsLong(DTSTART));
	}

	// On a French device the feed's English names still parse
	@Test
	public void dateFormsDuplicateAndFailedAdd() {
		// tearDown restores the default locale after this change.
		Locale.setDefault(Locale.FRANCE);
		shadowOf(app).grantPermissions(WRITE_CALENDAR, READ_CALENDAR);
		// Permissions are granted up front, so the tap inserts at once. The TBA override replaces
		// the time on screen and is added to the title after a comma.
		SportsScheduleDetails a = start(TIME, "TBA");
		assertEquals("Saturday, Oct 05 2019 TBA", text(a, R.id.xathletics_sportsschedule_date));
		a.findViewById(R.id.xathletics_sportsschedule_addEvent).performClick();
		assertEquals("Schedule saved in Calendar!", ShadowToast.getTextOfLatestToast());
		assertEquals("Soccer vs Hawks, TBA", cal.rows.get(0).getAsString(TITLE));
		// The second add finds the first row through the provider's query, so it shows the
		// duplicate toast and inserts nothing.
		a.findViewById(R.id.xathletics_sportsschedule_addEvent).performClick();
		assertEquals("Schedule Already saved in Calendar!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, cal.rows.size());

		// An unparseable time is shown as given, and the add fails
		a = start("2019-10-05 14:00", null);
		// The raw time is shown twice after the weekday because it cannot be parsed.
		assertEquals("Saturday, 2019-10-05 14:00, 2019-10-05 14:00", text(a, R.id.xathletics_sportsschedule_date));
		a.findViewById(R.id.xathletics_sportsschedule_addEvent).performClick();
		assertEquals("Failed to add Schedule!", ShadowToast.getTextOfLatestToast());

		// Without an event time the date is shown as given, and the add fails
		a = start(null, null);
		assertEquals("10/05/2019", text(a, R.id.xathletics_sportsschedule_date));
		a.findViewById(R.id.xathletics_sportsschedule_addEvent).performClick();
		assertEquals("Failed to add Schedule!", ShadowToast.getTextOfLatestToast());

		// Without a calendar that takes events the add fails
		cal.calendar = null;
		a = start(TIME, "");
		a.findViewById(R.id.xathletics_sportsschedule_addEvent).performClick();
		assertEquals("Failed to add Schedule!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, cal.rows.size());
	}
}
