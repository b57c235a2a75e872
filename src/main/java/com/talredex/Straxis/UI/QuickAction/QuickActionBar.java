/*
 * Builds a popup menu in code. The constructor makes an empty vertical dark-grey column inside a
 * PopupWindow that wraps its content. addActionItem appends one white-text row for each item. show
 * drops the popup below the anchor view, and dismiss closes it.
 */
package com.talredex.Straxis.UI.QuickAction;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talredex.Straxis.Utils.Utils;

/** Popup below an anchor view with one row (icon and title) per action item. */
public class QuickActionBar {
	private final View anchor;
	private final LinearLayout rows;
	private final PopupWindow window;

	public QuickActionBar(View anchor) {
		this.anchor = anchor;
		rows = new LinearLayout(anchor.getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setBackgroundColor(Color.DKGRAY);
		// The last argument makes the popup focusable, so it takes key input such as Back while it
		// is shown.
		window = new PopupWindow(rows, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addActionItem(ActionItem item) {
		TextView row = new TextView(anchor.getContext());
		// 10 dp in pixels, e.g. 20 px at density 2; the right side gets twice that, 40 px.
		int pad = Utils.dipConverter(anchor.getContext(), 10);
		row.setPadding(pad, pad, pad * 2, pad);
		row.setCompoundDrawablePadding(pad);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setTextColor(Color.WHITE);
		row.setText(item.getTitle());
		// The icon goes to the left of the title at its own size; a null icon leaves a text-only
		// row.
		row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		// Focusable rows can be reached by keypad or accessibility focus as well as by touch.
		row.setFocusable(true);
		row.setOnClickListener(item.getListener());
		rows.addView(row);
	}

	public void show() {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
