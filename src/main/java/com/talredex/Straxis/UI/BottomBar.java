package com.talredex.Straxis.UI;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talredex.Straxis.R;

/** Bottom bar with the main-app (home) icon and the chant icon. */
public class BottomBar extends LinearLayout {

	private final ImageView mainApp, chant;
	private MediaPlayer player;

	public BottomBar(Context context) {
		// Both icons are shown.
		this(context, true, true);
	}

	public BottomBar(Context context, boolean showMainApp) {
		this(context, showMainApp, true);
	}

	/** showMainApp and showChant say whether each icon is shown. */
	public BottomBar(Context context, boolean showMainApp, boolean showChant) {
		super(context);
		inflate(context, layoutFor(context), this);
		mainApp = (ImageView) findViewById(R.id.bottombar_mainapp_icon);
		chant = (ImageView) findViewById(R.id.bottombar_chant_icon);
		// INVISIBLE keeps the hidden icon's space, so the other icon stays where it is.
		mainApp.setVisibility(showMainApp ? VISIBLE : INVISIBLE);
		chant.setVisibility(showChant ? VISIBLE : INVISIBLE);
	}

	/** The bar layout: ui_bottombar_wheel where the useWheelBottomBar setting says so, else ui_bottombar. */
	public static int layoutFor(Context context) {
		// BaseFrameActivity uses this too, so its bottomBarType matches the bar actually inflated.
		return context.getResources().getBoolean(R.bool.useWheelBottomBar) ? R.layout.ui_bottombar_wheel : R.layout.ui_bottombar;
	}

	public void setupBottomBarResources() {
		// Replaces whatever images the layout set.
		mainApp.setImageResource(R.drawable.bottombar_home);
		chant.setImageResource(R.drawable.bottombar_chant);
	}

	/** Hands the icons to the listener and points it at this bar, until a screen points it elsewhere. */
	public void setBottomBarListener(BottomBarListener listener) {
		// The listener is shared, so the last bar given to it is the one that plays the chant.
		listener.setBB(this);
		listener.setContext(getContext());
		mainApp.setOnClickListener(listener);
		chant.setOnClickListener(listener);
	}

	/** Plays the chant; a new call restarts it. */
	public void playChant() {
		// Releasing the old player first keeps one chant playing and frees its native resources.
		if (player != null)
			player.release();
		// create returns null when the sound cannot be prepared, and then nothing plays.
		player = MediaPlayer.create(getContext(), R.raw.chant);
		if (player != null)
			player.start();
	}
}
