/*
 * Shows one scheduled game, passed in as intent extras, and lets the user share it or add it to
 * the device calendar. onCreate copies the extras into fields that every later step reads.
 * onResume fills the title, location and date views and wires the add-event tap. That tap asks for
 * calendar permission on Android 6 and later and returns through onRequestPermissionsResult, or
 * else calls addCalendarEvent directly. addCalendarEvent parses eventTime, picks a calendar, skips
 * the insert when a matching event is found, and reports the outcome in a toast.
 */
package com.talredex.Straxis.XAthletics.Nuo.Activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talredex.Straxis.Common.Activity.BaseFrameActivity;
import com.talredex.Straxis.GlobalShare.Model.ShareData;
import com.talredex.Straxis.GlobalShare.ShareDataProvider;
import com.talredex.Straxis.GlobalShare.ShareDialog;
import com.talredex.Straxis.R;
import com.talredex.Straxis.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SportsScheduleDetails extends BaseFrameActivity implements ShareDataProvider {
	String strGameName, strTitle, strOpponent="", strlocation,eventDate,eventDay,eventTime;
	/**
	 * When longer than two characters, this text replaces the zone-formatted time in the date view
	 * and the share text, and is appended to the calendar title.
	 */
	String eventTimeoverride = null;
	RelativeLayout addEventLayout;
	
	//Share
	private ShareDialog shareDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentPane(R.layout.xathletics_nuo_sportsschedule_details);

		// Every field is set here once; the views, the calendar event and the share text are all
		// built from these values later.
		Bundle bundle = getIntent().getExtras();
		strGameName = bundle.getString("GameName");
		strTitle = bundle.getString("Title");
		strOpponent = bundle.getString("Opponent");
		eventDate =bundle.getString("EventDate");
		eventDay = bundle.getString("EventDay");
		strlocation =bundle.getString("EventLocation");
		eventTime = bundle.getString("EventTime");
		eventTimeoverride = bundle.getString("EventTimeOverride");

		setActivityTitle(strGameName);
		
		//Share		
		shareDialog = new ShareDialog(SportsScheduleDetails.this, this);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog. showDialog();		
				
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any request code is accepted; only the first entry, WRITE_CALENDAR as the add-event tap
		// asks for it, decides whether the add goes ahead.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// we have permission
			addCalendarEvent();
		}
	}

	private void addCalendarEvent() {
		// Same pattern as getDateMonthYear, with English day and month names whatever the device's
		// language; a missing eventTime, or one that does not match exactly, abandons the add
		// with a failure toast.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"EEE, dd MMM yyyy kk:mm:ss ZZZ", Locale.US);
		Date eventDate;
		try {
			eventDate = dateFormat.parse(eventTime);

		} catch (ParseException | NullPointerException e) {
			e.printStackTrace();
			Toast.makeText(SportsScheduleDetails.this, "Failed to add Schedule!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		ContentValues values = new ContentValues();

		// Targets the device's first calendar that takes events, and the duplicate lookup below
		// uses the same id; without one the add fails with a toast.
		long calendarId = getCalendarId();
		if (calendarId < 0) {
			Toast.makeText(SportsScheduleDetails.this, "Failed to add Schedule!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		values.put(CalendarContract.Events.CALENDAR_ID, calendarId);

		// With override "TBA", title "Home vs Central" becomes "Home vs Central, TBA". The
		// duplicate lookup uses this same string, so it matches the title that was stored.
		String eventTitleOverride = strTitle;
		if (eventTimeoverride != null && eventTimeoverride.length() > 2){
			eventTitleOverride = strTitle + ", " + eventTimeoverride;
			values.put(CalendarContract.Events.TITLE, eventTitleOverride);
		} else {
			values.put(CalendarContract.Events.TITLE, strTitle);
		}
		// With opponent "Central" and game "Soccer" this gives "Opponent: Central\nGame: Soccer";
		// with an empty opponent, only the Game line.
		String description ="";

		if(!strOpponent.isEmpty()){
			description +="Opponent: "+strOpponent+"\n";
		}
		description +="Game: "+strGameName;

		values.put(CalendarContract.Events.DESCRIPTION, description);

		values.put(CalendarContract.Events.EVENT_LOCATION, strlocation);
		// Start and end are the same epoch-millisecond instant, so the event has no length.
		values.put(CalendarContract.Events.DTSTART, eventDate.getTime());
		values.put(CalendarContract.Events.DTEND, eventDate.getTime());
		values.put(CalendarContract.Events.ALL_DAY, 0); // 0 for false, 1 for true
		values.put(CalendarContract.Events.HAS_ALARM, 0); // 0 for false, 1 for true
		values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

		Uri eventUri;
		// On every SDK from level 8 up the com.android.calendar authority is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			eventUri = Uri.parse("content://com.android.calendar/events");
		} else {
			eventUri = Uri.parse("content://calendar/events");
		}

		// stays false when the lookup fails; a failure while closing keeps the found result
		boolean eventExist = false;
		try {

			// An event counts as existing only when calendar, title, location and start time all
			// match; the four placeholders are bound in that order below.
			String selection = "((" + CalendarContract.Events.CALENDAR_ID + " = ?) AND (" + CalendarContract.Events.TITLE + " = ?) AND ("
					+ CalendarContract.Events.EVENT_LOCATION + " = ?)AND (" + CalendarContract.Events.DTSTART + " = ?))";

			String[] selectionArgs = new String[] {String.valueOf(calendarId),eventTitleOverride,strlocation,String.valueOf(eventDate.getTime())};
			Cursor cursor = context.getContentResolver().
					query(eventUri, null, selection,selectionArgs, null);

			eventExist = (cursor != null && cursor.getCount() > 0);
			cursor.close();
		} catch (Exception e) {
			Log.e("Schedule",e.getMessage());
		}
		// The success toast appears only when the calendar returns the new event.
		if (!eventExist) {
			Uri saved = context.getContentResolver().insert(eventUri, values);

			Toast.makeText(SportsScheduleDetails.this, saved != null ? "Schedule saved in Calendar!"
					: "Failed to add Schedule!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SportsScheduleDetails.this, "Schedule Already saved in Calendar!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		//Set data to the views
		setDataToViews();
	}

	private void setDataToViews() {
		
		setData(R.id.xathletics_sportsschedule_title, strTitle);
		setData(R.id.xathletics_sportsschedule_location, strlocation);

		addEventLayout = (RelativeLayout)findViewById(R.id.xathletics_sportsschedule_addEvent);

		addEventLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
						// we need to ask for permission
						ActivityCompat.requestPermissions(SportsScheduleDetails.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 101);
					} else {
						addCalendarEvent();
					}
				} else {
					addCalendarEvent();
				}
			}
		});

		// Without eventTime the raw EventDate extra is shown. With an override the result is day,
		// formatted date and override. Otherwise it is e.g. "Saturday, Oct 05 2019, " followed by
		// the zone time from Utils.
		if(eventTime==null){
			setData(R.id.xathletics_sportsschedule_date, eventDate);
		} else {
			String date = Utils.getAthleticsScheduleDate(eventTime);
			String timeZone = "";
			if (eventTimeoverride != null && eventTimeoverride.length() > 2){
				setData(R.id.xathletics_sportsschedule_date, eventDay + ", " + date + " " + eventTimeoverride);
			} else {
				timeZone = Utils.getNewsTimeZoneTime(eventTime);
				setData(R.id.xathletics_sportsschedule_date, eventDay + ", " + getDateMonthYear(eventTime) + ", " + timeZone);
			}
		}
	}

	/**
	 * Reformats e.g. "Sat, 05 Oct 2019 14:00:00 -0400" to "Oct 05 2019"; an unparseable string
	 * is returned as given.
	 */
	public static String getDateMonthYear(String pDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy kk:mm:ss ZZZ", Locale.US);
		Date eventDate = null;
		try {
			eventDate = dateFormat.parse(pDate);
		}
		catch (ParseException e) {
			e.printStackTrace();
			return pDate;
		}
		// The output uses the device's default locale and time zone, so month names follow the
		// device language. "Sat, 05 Oct 2019 23:00:00 -0400" gives "Oct 06 2019" on a device set
		// to UTC.
		return new SimpleDateFormat("MMM dd yyyy").format(eventDate);
	}

	/** The id of the first calendar the user may add events to, or -1 when there is none. */
	private long getCalendarId() {
		long id = -1;
		try {
			// Only calendars with at least contributor access qualify; with no sort order, the
			// first one is whatever order the provider returns. A failing query, for example one
			// without permission, leaves -1.
			Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
					new String[] {CalendarContract.Calendars._ID},
					CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
					new String[] {String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					id = cursor.getLong(0);
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("Schedule", "no calendar", e);
		}
		return id;
	}

	private void setData(int id, String data)
	{
		// The id must name a TextView in this layout.
		TextView tv = (TextView)findViewById(id);
		tv.setText(data);
	}
	
	@Override
	protected void onBackButtonPressed(View view) {
		super.onBackButtonPressed(view);
		// Closes the screen after the base class handles the tap.
		finish();
	}

	@Override
	public ShareData getData() {
		// The text follows the same three date cases as setDataToViews, with title and location
		// before it, each part separated by a blank line.
		ShareData shareData = new ShareData();
		shareData.setName(strTitle);
		
		String description = "";
		
		if(eventTime==null){
			description = strTitle + "\n\n" + strlocation + "\n\n" + eventDate;
		} else {
			String newsDate = Utils.getAthleticsScheduleDate(eventTime);
			String timeZone = "";
			if (eventTimeoverride != null && eventTimeoverride.length() > 2){
				description = strTitle + "\n\n" + strlocation + "\n\n" + eventDay + ", " + newsDate + " "+ eventTimeoverride;
			} else {
				timeZone = Utils.getNewsTimeZoneTime(eventTime);
				description = strTitle + "\n\n" + strlocation + "\n\n" + eventDay + ", " + getDateMonthYear(eventTime) + ", " + timeZone;
			}
		}

		shareData.setTwitterMessage(description);
		shareData.setEmailBody(description);
		// The email subject is the opponent name, which may be empty.
		shareData.setEmailSubject(strOpponent);
		return shareData;
	}

	@Override
	public boolean isEmailEnabled() {
		// Enabled only when the resource string is exactly "true", case included.
		String isEnabled = getResources().getString(R.string.shareEmailEnabled);
		if (isEnabled.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isFacebookEnabled() {
		// Same rule as email: only the exact string "true" enables it.
		String isEnabled = getResources().getString(R.string.shareFacebookEnabled);
		if (isEnabled.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isSMSEnabled() {
		// Enabled only by the exact resource text "true".
		String isEnabled = getResources().getString(R.string.shareSMSEnabled);
		if (isEnabled.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isTwitterEnabled() {
		// Enabled only by the exact resource text "true".
		String isEnabled = getResources().getString(R.string.shareTwitterEnabled);
		if (isEnabled.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getDialogTitle() {
		// The dialog heading comes from a string resource.
		return getResources().getString(R.string.shareArticleTitle);
	}
}
