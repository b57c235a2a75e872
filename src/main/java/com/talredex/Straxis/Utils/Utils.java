package com.talredex.Straxis.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.FeedDownloader.BasicNameValuePair;
import com.talredex.Straxis.R;
import com.talredex.Straxis.ThemeManager.ThemeManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/** Shared helpers of the screens. */
public class Utils {

	/** Target size of a downloaded picture. */
	public interface ImageConfig {
		/**
		 * Sizes are in pixels. With isFixAspect the picture fits inside them and keeps its ratio.
		 */
		int getWidth();

		int getHeight();

		boolean isFixAspect();
	}

	public enum RowType {
		SINGLEROW, RIGHTROW
	}

	/** Colours a top bar: the halftone view in the theme colour, the shine view with a gloss. */
	public static void setTopBarStyle(Activity activity, int halftoneId, int shineId) {
		activity.findViewById(halftoneId).setBackgroundColor(ThemeManager.getCustomColor("straxis_blue"));
		// The gloss fades from white at alpha 0x55 at the top to fully transparent at the bottom.
		activity.findViewById(shineId).setBackgroundDrawable(
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x55FFFFFF, 0x00FFFFFF }));
	}

	public static int dipConverter(Context context, float dp) {
		// 10 dp at density 1.5 is 15 px; results are rounded to whole pixels.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Makes the view focusable while accessibility is on. */
	public static void enableFocus(Context context, View view) {
		// Only ever turns focus on; with accessibility off the view keeps its own setting.
		if (ApplicationController.isAccessibilityEnabled())
			view.setFocusable(true);
	}

	public static void enableFocusToList(Context context, ListView listView) {
		enableFocus(context, listView);
	}

	public static void enableFocusToBB(Context context, View bottomBar) {
		enableFocus(context, bottomBar);
	}

	public static String buildFeedUrl(Context context, int feedResId) {
		return buildFeedUrl(context, feedResId, null);
	}

	/** Feed base URL + the feed's path + the URL-encoded parameters. */
	public static String buildFeedUrl(Context context, int feedResId, ArrayList<BasicNameValuePair> parameters) {
		StringBuilder url = new StringBuilder(context.getString(R.string.feed_base_url)).append(context.getString(feedResId));
		if (parameters != null) {
			// The first pair gets "?" and the rest get "&": [(q, a b), (n, 2)] gives
			// "...?q=a+b&n=2".
			char separator = '?';
			try {
				for (BasicNameValuePair p : parameters) {
					url.append(separator).append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue(), "UTF-8"));
					separator = '&';
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is required on every Java platform, so this is not expected to run.
				throw new RuntimeException(e);
			}
		}
		return url.toString();
	}

	/**
	 * Downloads the picture off the main thread and sets it, scaled to config when given, if the
	 * view's tag still names this url.
	 */
	public static void displayImage(final String url, Context context, final ImageView imageView, final ImageConfig config) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap b = BitmapFactory.decodeStream(in);
					in.close();
					// An undecodable stream gives null, which is still posted and clears the
					// picture if the tag matches.
					if (b != null && config != null) {
						int w = config.getWidth(), h = config.getHeight();
						if (config.isFixAspect()) {
							// Fits inside the target: 400x300 into 200x200 gives s = 0.5 and a
							// 200x150 result.
							float s = Math.min((float) w / b.getWidth(), (float) h / b.getHeight());
							w = Math.round(b.getWidth() * s);
							h = Math.round(b.getHeight() * s);
						}
						b = Bitmap.createScaledBitmap(b, w, h, true);
					}
					final Bitmap bitmap = b;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							// The caller must set the view's tag to url first. A recycled view
							// tagged with another url keeps its own picture.
							if (url.equals(imageView.getTag()))
								imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					// Failures are only logged, and the view keeps whatever it showed.
					Log.w("Utils", url, e);
				}
			}
		});
	}

	public static Drawable getCustomDrawable(Context context, int resId) {
		return context.getDrawable(resId);
	}

	/** The drawable of that name, or null when there is none. */
	public static Drawable getCustomDrawable(Context context, String name) {
		if (name == null)
			return null;
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name.
		return id == 0 ? null : context.getDrawable(id);
	}

	/** The drawable scaled by 1.5. */
	public static BitmapDrawable resizeToXXhdpi(Context context, Drawable drawable) {
		// A 48x48 drawable becomes 72x72.
		return new BitmapDrawable(context.getResources(), toBitmap(drawable, 1.5f));
	}

	public static BitmapDrawable resizeToXXhdpi(Context context, int resId) {
		return resizeToXXhdpi(context, context.getDrawable(resId));
	}

	private static Bitmap toBitmap(Drawable drawable, float scale) {
		// Needs a positive intrinsic size, since createBitmap rejects 0 or less, so a
		// ColorDrawable (-1) fails. Drawing also changes the drawable's bounds.
		Bitmap b = Bitmap.createBitmap(Math.round(drawable.getIntrinsicWidth() * scale),
				Math.round(drawable.getIntrinsicHeight() * scale), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
		drawable.draw(new Canvas(b));
		return b;
	}

	/** The colour darkened by factor (0..1), alpha kept. */
	public static int createGradEndColor(Context context, int color, float factor) {
		float f = 1 - factor;
		// Channels truncate: factor 0.2 turns (200, 100, 50) into (160, 80, 40).
		return Color.argb(Color.alpha(color), (int) (Color.red(color) * f), (int) (Color.green(color) * f),
				(int) (Color.blue(color) * f));
	}

	/**
	 * A rounded rectangle with a vertical gradient from colors[0] to colors[1] and a stroke in
	 * colors[2], or in color when there is no third colour. RIGHTROW rounds the right corners only.
	 */
	public static GradientDrawable getGradientRoundRect(RowType type, int color, int radius, int[] colors, int strokeWidth) {
		// colors needs at least two entries.
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colors[0], colors[1] });
		// Radii run top-left, top-right, bottom-right, bottom-left, each as x then y.
		if (type == RowType.RIGHTROW)
			g.setCornerRadii(new float[] { 0, 0, radius, radius, radius, radius, 0, 0 });
		else
			g.setCornerRadius(radius);
		g.setStroke(strokeWidth, colors.length > 2 ? colors[2] : color);
		return g;
	}

	public static Drawable addBadgeCountInBitmap(Context context, Drawable icon, int count, int colorResId) {
		return addBadgeCountInBitmap(context, icon, count, colorResId, false);
	}

	/**
	 * A copy of the icon with a circle badge in the colour showing count at its top right; with
	 * showZero false a count of 0 leaves the icon as it is.
	 */
	public static Drawable addBadgeCountInBitmap(Context context, Drawable icon, int count, int colorResId, boolean showZero) {
		if (count == 0 && !showZero)
			return icon;
		Bitmap b = toBitmap(icon, 1);
		// For a 100x80 icon, r is 16, so the circle centres at (84, 16) and the text baseline sits
		// at 21.6.
		float r = Math.min(b.getWidth(), b.getHeight()) / 5f, x = b.getWidth() - r;
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(context.getColor(colorResId));
		canvas.drawCircle(x, r, r, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(r);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(count), x, r * 1.35f, paint);
		return new BitmapDrawable(context.getResources(), b);
	}

	/** "Sat, 05 Oct 2019 14:00:00 -0400" -> "Oct 05 2019"; unreadable input comes back as it is. */
	public static String getAthleticsScheduleDate(String date) {
		return reformat(date, "MMM dd yyyy");
	}

	/** "Sat, 05 Oct 2019 14:00:00 -0400" -> "02:00 PM EDT" in the device's time zone. */
	public static String getNewsTimeZoneTime(String date) {
		return reformat(date, "hh:mm a z");
	}

	private static String reformat(String date, String pattern) {
		try {
			// kk reads hours 1 to 24. Locale.US keeps day and month names in English whatever the
			// device language.
			return new SimpleDateFormat(pattern, Locale.US)
					.format(new SimpleDateFormat("EEE, dd MMM yyyy kk:mm:ss ZZZ", Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
