/*
 * Supplies the grid cells for a list of modules: each cell is a rounded-border LinearLayout
 * holding one AutoResizeTextView, with the module icon as its top compound drawable and the
 * module's display name as its text. The constructor derives a two-stop, half-transparent gradient
 * from the grid icon background color once, and getView applies it to every cell. The cell
 * structure is built only when no recycled view is passed in, while the icon, badge, text and
 * background are set again on every call. The items list is stored as passed in, not copied, so
 * add appends to the caller's list under a lock and then refreshes the grid.
 */
package com.talredex.Straxis.UI.Grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.Utils.Utils;
import com.talredex.ui.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GridUIAdapter extends BaseAdapter {

    private final static String TAG = "GridUIAdapter";
    private final Object lock = new Object();
    private ArrayList<Module> items;
    private HashMap<Integer, Integer> icons;
	private Context context;
	private boolean isBadgeIndicatorOn;
	/**
	 * These defaults are always overwritten in the constructor; index 0 receives the derived end
	 * color and index 1 the base color.
	 */
	private int[] gradientColor = {0x191919, 0x303030};

	public GridUIAdapter(final Context context, final ArrayList<Module> items, final HashMap<Integer, Integer> icons, final boolean isBadgeOn) {
		this.context = context;
		this.items = items;
		this.icons = icons;
        isBadgeIndicatorOn = isBadgeOn;
		// Half-transparent gradient from the grid icon background color
		String gradientColorEnd = "#" + "80" + Integer.toHexString(Utils.createGradEndColor(context, context.getResources().getColor(R.color.grid_icon_bg_color), .25f)).substring(2);
		// Integer.toHexString of an opaque color such as 0xFF336699 gives "ff336699", and
		// substring(2) drops the alpha byte, so the parsed string is "#80336699" with alpha 0x80.
		String gradientColorStart = "#" + "80" + Integer.toHexString(context.getResources().getColor(R.color.grid_icon_bg_color)).substring(2);
		gradientColor[0] = Color.parseColor(gradientColorEnd);
		gradientColor[1] = Color.parseColor(gradientColorStart);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	/**
	 * Notification happens inside the lock, so the grid is told about the new item before another
	 * add can append.
	 */
	public void add(final Module item) {
		synchronized (lock) {
            items.add(item);
		    notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, final View convertView, final ViewGroup parent) {

		AutoResizeTextView textView;
		LinearLayout layout;

		// Only fresh cells build the layout; a recycled convertView is taken to be the
		// LinearLayout made here, holding the text view under R.id.grid_icon_id.
		if (convertView == null) {

			BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.iconbackground);
			// Only extra-extra-high density screens take the enlarged background.
			if (ApplicationController.isXXHighResolution) {
				bitmapDrawable = Utils.resizeToXXhdpi(context, bitmapDrawable);
			}

			textView = new AutoResizeTextView(context);
			textView.setId(R.id.grid_icon_id);

			// Width and height both use the background's intrinsic height, which gives a square
			// cell sized by the bitmap after any XX-high resize.
			AbsListView.LayoutParams iconParam = new AbsListView.LayoutParams(bitmapDrawable.getIntrinsicHeight(),bitmapDrawable.getIntrinsicHeight());
			textView.setLayoutParams(iconParam);

			textView.setGravity(Gravity.CENTER_HORIZONTAL);

			layout = new LinearLayout(context);
			layout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setBackgroundDrawable(getIconBorder());
			layout.addView(textView);

		} else {
			textView = (AutoResizeTextView) convertView.findViewById(R.id.grid_icon_id);
			layout = (LinearLayout) convertView;
		}

		// This is set on every call, including for recycled cells, and uses the same 9dp radius as
		// the border from getIconBorder.
		textView.setBackgroundDrawable(Utils.getGradientRoundRect(Utils.RowType.SINGLEROW, 0, Utils
				.dipConverter(context, 9), gradientColor, 1));

		// Pick the module icon
		Drawable drawable = null;
		if (items.get(position).getPrimaryicon() != null) {
			drawable = Utils.getCustomDrawable(context, items.get(position).getPrimaryicon());
		}
		
		// The fallback applies when there is no primary icon or Utils returns no drawable: the
		// icons map keyed by module id is tried first, then links_tile.
		if (drawable == null) {
			if ((icons != null)  && (icons.get(items.get(position).getId()) !=null)) { 
				drawable = context.getResources().getDrawable(icons.get(items.get(position).getId()));
			}
			else{
				drawable = context.getResources().getDrawable(R.drawable.links_tile);
			}

		}
		// Module 82 gets a badge when the indicator is on, module 86 always gets one
		if(items.get(position).getId()== 82 && isBadgeIndicatorOn)
			drawable = Utils.addBadgeCountInBitmap(context,drawable,11,R.color.badge_color);
        // Uses the overload with the extra true argument, and it does not depend on
        // isBadgeIndicatorOn.
        if (items.get(position).getId() == 86) {
			drawable = Utils.addBadgeCountInBitmap(context,drawable,11,R.color.badge_color,true);
		}

		// Placing the drawable in the top slot puts the icon above the name.
		textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		textView.setText(items.get(position).getDisplayName());
		textView.setMaxLines(3);

		textView.setTextColor(context.getResources().getColor(R.color.gridui_item_title_color));
		
		textView.setPadding(Utils.dipConverter(context, 2), Utils.dipConverter(context, 4), Utils.dipConverter(context, 2), Utils.dipConverter(context, 2));

		return layout;
	}
	
	/**
	 * Builds a transparent rounded rectangle with a 1dp stroke in tile_icon_border, used as the
	 * cell layout's outline.
	 */
	private Drawable getIconBorder(){
		int dipIconBorderThickness = Utils.dipConverter(context, 1);
		int dipIconBorderRadius = Utils.dipConverter(context, 9);
		int iconBorderColor = context.getResources().getColor(R.color.tile_icon_border);
		int iconBorderFillColor = context.getResources().getColor(R.color.transparent);
		GradientDrawable gradShape = new GradientDrawable();
		gradShape.setColor(iconBorderFillColor);
		gradShape.setCornerRadius(dipIconBorderRadius);
		gradShape.setStroke(dipIconBorderThickness, iconBorderColor);
		return gradShape;
		
	}

	/**
	 * Flags are checked in a fixed order, so the tablet flags win over the resolution flags; for
	 * example, a device with both is10Tablet and isXXHighResolution set gets 18f, and a device
	 * with no flag set gets 14f.
	 */
	public float textSize() {

		if (ApplicationController.is7Tablet) {
			return 14f;
		} else if (ApplicationController.is10Tablet) {
			return 18f;
		} else if (ApplicationController.isXXHighResolution) {
			return 12f;
		} else if (ApplicationController.isXHighResolution) {
			return 11f;
		} else if (ApplicationController.isHighResolution) {
			return 10f;
		} else if (ApplicationController.isLowResolution) {
			return 13f;
		} else
			return 14f;
	}

	/**
	 * Uses the same flag order as textSize; isLowResolution has no branch here, so it falls
	 * through to 3 like the default.
	 */
	public int bgWidth() {
		if (ApplicationController.is7Tablet) {
			return 7;
		} else if (ApplicationController.is10Tablet) {
			return 10;
		} else if (ApplicationController.isXXHighResolution) {
			return 10;
		} else if (ApplicationController.isXHighResolution) {
			return 11;
		} else if (ApplicationController.isHighResolution) {
			return 5;
		} else
			return 3;
	}

}
