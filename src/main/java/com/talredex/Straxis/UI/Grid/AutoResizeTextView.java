package com.talredex.Straxis.UI.Grid;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, down to 8sp, until it fits the space its padding and compound
 * drawables leave; text that fits again grows back to the size set last.
 */
public class AutoResizeTextView extends TextView {
	private float maxSize;
	private final float minSize;

	public AutoResizeTextView(Context context) {
		super(context);
		maxSize = getTextSize();
		// 8sp in pixels, e.g. 16 px at density 2.
		minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// Every size set from outside becomes the new ceiling. fit goes through super, so
		// shrinking never lowers it.
		maxSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fit();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fit();
	}

	private void fit() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// Also true while the TextView constructor sets the first text.
		if (width <= 0 || height <= 0) return;
		CharSequence text = getText();
		TextPaint paint = new TextPaint(getPaint());
		// getMaxLines is negative when no line limit is set.
		int maxLines = getMaxLines() < 0 ? Integer.MAX_VALUE : getMaxLines();
		float size = maxSize;
		// Steps down one pixel a try, e.g. 48, 47, 46 px, and keeps the first size that fits.
		while (size > minSize) {
			paint.setTextSize(size);
			StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
			if (layout.getHeight() <= height && layout.getLineCount() <= maxLines) break;
			size--;
		}
		// If nothing fits, the loop stops at or below minSize, so the text is never set smaller
		// than 8sp.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
	}
}
