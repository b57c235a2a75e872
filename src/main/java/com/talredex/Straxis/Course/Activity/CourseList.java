/*
 * Starts a feed download in onCreate, passing the module id as parameter "mid" and caching under
 * "Course_<id>", then fills the list with course names when the listener reports back. The task
 * parses into the same parser instance that onFeedRetrevied reads, so the list shows the last
 * successful parse.
 */
package com.talredex.Straxis.Course.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talredex.Straxis.Common.Activity.BaseFrameActivity;
import com.talredex.Straxis.Course.Model.Course;
import com.talredex.Straxis.Course.Parser.CourseParser;
import com.talredex.Straxis.FeedDownloader.BasicNameValuePair;
import com.talredex.Straxis.FeedDownloader.DownloadOrRetreiveTask;
import com.talredex.Straxis.FeedDownloader.OnFeedRetreivedListener;
import com.talredex.Straxis.R;
import com.talredex.Straxis.Utils.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/** Lists the course names of the feed named by the "feed" extra (a string resource id) for module "ModuleID". */
public class CourseList extends BaseFrameActivity implements OnFeedRetreivedListener {
	private final CourseParser parser = new CourseParser();
	private DownloadOrRetreiveTask downloadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentPane(R.layout.course_list);
		setActivityTitle(getString(R.string.courses));
		// The extra is a string resource id, defaulting to R.string.referenceFeed, and it gives
		// both the feed name and the URL.
		int feed = getIntent().getIntExtra("feed", R.string.referenceFeed);
		String moduleId = "" + getIntent().getIntExtra("ModuleID", 0);
		ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		parameters.add(new BasicNameValuePair("mid", moduleId));
		progressBar.setVisibility(View.VISIBLE);
		// Passing false for isShortLived lets a cached copy of any age stand in when the download
		// fails.
		downloadTask = new DownloadOrRetreiveTask(this, "Course_" + moduleId, getString(feed),
				Utils.buildFeedUrl(this, feed, parameters), parser, false, this);
		downloadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This only sets a flag, so the download still finishes but its posted callback is
		// skipped.
		downloadTask.cancel(true);
	}

	@Override
	public void onFeedRetrevied(int statusCode) {
		progressBar.setVisibility(View.GONE);
		// A fallback to the cached copy also reports 200; any other status, including -1, shows
		// the message instead.
		if (statusCode == HttpURLConnection.HTTP_OK) {
			ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
			for (Course course : parser.getParsedData())
				names.add(course.getName());
			((ListView) findViewById(R.id.course_list)).setAdapter(names);
		} else
			findViewById(R.id.course_list_message).setVisibility(View.VISIBLE);
	}
}
