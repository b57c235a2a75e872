/*
 * Runs DownloadOrRetreiveTask against a local FeedServer and checks three things: the status code
 * handed to the listener, what the parser holds afterwards, and the cache file left in the app's
 * cache directory. Each test goes through run, which blocks the test thread by polling the shared
 * status field while idling the main looper so the listener callback can be delivered. Within a
 * test, later calls depend on cache files written by earlier calls, so the order of calls matters.
 */
package com.talredex.Straxis.FeedDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talredex.Straxis.CampusTour.Model.TourFeed;
import com.talredex.Straxis.CampusTour.Parser.TourFeedParser;
import com.talredex.Straxis.Weather.Parser.CurrentWeatherParser;
import com.talredex.stubs.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DownloadOrRetreiveTaskTest {
	/**
	 * The Robolectric application; its getCacheDir is where the tests look for the files the task
	 * writes.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private FeedServer server;
	private int port;
	/**
	 * Boxed so that null can mean "no callback yet", which no status code can be confused with.
	 */
	private Integer status;

	@Before
	public void setUp() throws Exception {
		// Port 0 asks the system for any free port; the socket is closed before FeedServer binds
		// the same number.
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		server = FeedServer.start(port);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private int run(String cache, String feed, FeedParser<?> parser, boolean isShortLived) throws Exception {
		// Cleared before each call so a status left by an earlier run in the same test is not
		// taken as this run's result.
		status = null;
		new DownloadOrRetreiveTask(context, cache, null, "http://127.0.0.1:" + port + "/" + feed, parser,
				isShortLived, new OnFeedRetreivedListener() {
					@Override
					public void onFeedRetrevied(int statusCode) {
						status = statusCode;
					}
				}).execute();
		// At most 500 polls of 20 ms each, about 10 s. Idling the main looper runs callbacks the
		// task has posted. If no callback arrives, status stays null and unboxing it on return
		// throws, which fails the test.
		for (int i = 0; status == null && i < 500; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return status;
	}

	@Test
	public void downloadsParsesAndCaches() throws Exception {
		// The parser id 19 matches both the cache name CampusTour_19 and the mid=19 query.
		TourFeedParser parser = new TourFeedParser(19);
		assertEquals(200, run("CampusTour_19", "tour?mid=19", parser, false));
		assertEquals(4, parser.getParsedData().get(0).getPlaceList().size());
		assertEquals("Library", TourFeed.getInstance().getTours().get(0).getPlaceList().get(0).getName());
		assertTrue(new File(context.getCacheDir(), "CampusTour_19").length() > 0);
	}

	@Test
	public void failedDownloadUsesCachedCopy() throws Exception {
		// The first call fills the WeatherCurrent cache; once the server is stopped, the second
		// call can only get its data from that file and must still report 200.
		run("WeatherCurrent", "weather", new CurrentWeatherParser(), true);
		server.stop();
		CurrentWeatherParser parser = new CurrentWeatherParser();
		assertEquals(200, run("WeatherCurrent", "weather", parser, true));
		assertEquals("54", parser.getParsedData().get(0).getTemperature());
	}

	@Test
	public void failureWithoutCachedCopy() throws Exception {
		CurrentWeatherParser parser = new CurrentWeatherParser();
		// An unknown feed with no cache file reports 404.
		assertEquals(404, run("Unknown", "unknown", parser, false));
		run("Stale", "weather", new CurrentWeatherParser(), true);
		// Backdates the cache file by 7,200,000 ms (two hours). With the server down, the test
		// expects -1 and no parsed data, so a copy this old is not used for a short-lived feed.
		new File(context.getCacheDir(), "Stale").setLastModified(System.currentTimeMillis() - 7200000);
		server.stop();
		assertEquals(-1, run("Stale", "weather", parser, true));
		assertNull(parser.getParsedData());
	}
}
