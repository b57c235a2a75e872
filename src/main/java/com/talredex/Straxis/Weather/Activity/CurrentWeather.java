/*
 * Shows the current weather. onCreate sets the layout and title, shows the progress bar and starts
 * a DownloadOrRetreiveTask on the weather feed URL with a CurrentWeatherParser. The task calls
 * onFeedRetrevied with an HTTP status. On 200 with at least one station, the first station's sky
 * code picks a picture and its temperature is shown with a degree sign. Otherwise the temperature
 * view shows the no-network message at text size 18.
 */
package com.talredex.Straxis.Weather.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talredex.Straxis.Common.Activity.BaseFrameActivity;
import com.talredex.Straxis.FeedDownloader.DownloadOrRetreiveTask;
import com.talredex.Straxis.FeedDownloader.OnFeedRetreivedListener;
import com.talredex.Straxis.R;
import com.talredex.Straxis.UI.UIActivity;
import com.talredex.Straxis.Utils.Utils;
import com.talredex.Straxis.Weather.Model.Station;
import com.talredex.Straxis.Weather.Parser.CurrentWeatherParser;

import java.net.HttpURLConnection;

/** Weather screen (module 14): current temperature and sky picture from the weather feed. */
public class CurrentWeather extends BaseFrameActivity implements OnFeedRetreivedListener {
	private final CurrentWeatherParser parser = new CurrentWeatherParser();
	private DownloadOrRetreiveTask downloadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentPane(R.layout.weather_current);
		// A title passed by the opening screen wins; without one, the weather string is used.
		String title = getIntent().getStringExtra("Title");
		setActivityTitle(title != null ? title : getString(R.string.weather));
		progressBar.setVisibility(View.VISIBLE);
		downloadTask = new DownloadOrRetreiveTask(this, "WeatherCurrent", null,
				Utils.buildFeedUrl(this, R.string.weatherCurrentFeed), parser, true, this);
		downloadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is cancelled, with interruption allowed, when the screen is destroyed.
		downloadTask.cancel(true);
	}

	@Override
	public void onFeedRetrevied(int statusCode) {
		progressBar.setVisibility(View.GONE);
		TextView text = (TextView) findViewById(R.id.weather_current_temperature);
		if (statusCode == HttpURLConnection.HTTP_OK && !parser.getParsedData().isEmpty()) {
			// Only the first station is used; its code may be a decimal string, e.g. "67.0" parses
			// to 67, which gives index 2.
			Station station = parser.getParsedData().get(0);
			// Sky codes start at 65, the first picture of weatherImageIds.
			((ImageView) findViewById(R.id.weather_current_sky)).setImageResource(
					UIActivity.weatherImageIds[(int) Double.parseDouble(station.getSkyImage()) - 65]);
			text.setText(station.getTemperature() + "°");
		} else {
			text.setTextSize(18);
			text.setText(R.string.noNetworkErrorMessage);
		}
	}
}
