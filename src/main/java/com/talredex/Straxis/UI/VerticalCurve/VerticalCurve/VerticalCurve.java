/*
 * Draws a list of module icons with labels along a vertical curve: the centred row is full size
 * and the rows above and below shrink step by step and shift sideways. Drags, D-pad keys and
 * finger lifts change two shared values: currentPos, the centred index, and scaleStep, the
 * fraction of a row already travelled. Each change queues a RefreshLoop on a one-thread executor,
 * which nudges scaleStep by smoothFactor, calls updateItemsData to place every row, and posts a
 * redraw. onDraw then has each ListItem paint itself, and taps are hit-tested against the edges
 * the items record while drawing. The layout state is shared by the UI thread and the worker, and
 * both touch it only while holding the view's monitor.
 */
package com.talredex.Straxis.UI.VerticalCurve.VerticalCurve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talredex.Straxis.ApplicationController.ApplicationController;
import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.UI.UIActivity;
import com.talredex.Straxis.Utils.Utils;
import com.talredex.ui.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VerticalCurve extends View implements GestureDetector.OnGestureListener {
    /**
     * Runs on the pool thread. Each pass adds or takes one smoothFactor from scaleStep; once its
     * magnitude reaches 0.1, a whole row, it snaps back to 0 and currentPos moves by one.
     */
    private class RefreshLoop implements Runnable {

        @SuppressWarnings("static-access")
        public void run() {
            synchronized (VerticalCurve.this) {
                try {
                    // The flags, the position and the layout are shared with the UI thread, so the
                    // whole run holds the view's lock, as the UI thread's changes to them do.
                    while (isMoveDownwards || isMoveUpwards || adjustPos) {
                        if (isMoveUpwards) {

                            // In bounded mode the loop ends here without moving when the centre
                            // already sits at the top stop.
                            if (isToStopRotating && currentPos == topStopCount) {
                                break;
                            }
                            scaleStep = scaleStep - smoothFactor;
                            if (Math.abs(scaleStep) >= 0.1f) {
                                scaleStep = 0;
                                isMoveUpwards = false;
                                currentPos--;
                            }

                        } else if (isMoveDownwards) {
                            // For example, with 10 items and bottomStopCount 2, downward moves
                            // stop once currentPos is 7.
                            if (isToStopRotating && currentPos + 1 == items.size() - bottomStopCount) {
                                break;
                            }
                            {
                                scaleStep = scaleStep + smoothFactor;
                                if (Math.abs(scaleStep) >= 0.1f) {
                                    scaleStep = 0;
                                    isMoveDownwards = false;
                                    currentPos++;
                                }

                            }

                        } else if (adjustPos) {
                            // Small leftovers ease back toward 0: 0.022 with a factor of 0.02
                            // becomes 0.002, and then adjustPos clears. Larger leftovers become a
                            // full move in the sign's direction, so a positive step finishes as a
                            // downward move that increments currentPos.
                            if (Math.abs(scaleStep) <= 0.025) {
                                if (scaleStep >= smoothFactor) {
                                    scaleStep -= smoothFactor;
                                } else if (scaleStep <= -smoothFactor) {
                                    scaleStep += smoothFactor;
                                } else {
                                    adjustPos = false;
                                }
                            } else {
                                adjustPos = false;
                                if (scaleStep >= smoothFactor) {
                                    isMoveUpwards = false;
                                    isMoveDownwards = true;

                                } else if (scaleStep <= -smoothFactor) {
                                    isMoveUpwards = true;
                                    isMoveDownwards = false;
                                }
                            }
                        }
                        // postInvalidate is used because this runs off the UI thread.
                        updateItemsData(items, currentPos);
                        postInvalidate();
                    }
                    // Also runs when no flag was set on entry, so a bare RefreshLoop gives one
                    // layout and redraw.
                    if (!isMoveDownwards && !isMoveUpwards) {
                        updateItemsData(items, currentPos);
                        postInvalidate();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives a fling only when the drag before it did not jump a whole row.
     */
    public interface OnFlingListener {
        public void onFlinged(MotionEvent e1, MotionEvent e2, float dx, float dy);
    }

    /**
     * One row: the icon bitmap, the label, the top-left corner and the scale. iconW and iconH are
     * the scaled sizes. After draw, w and h hold the right and bottom edges that onSingleTapUp
     * tests against.
     */
    class ListItem {
        private String text;
        private Bitmap image;
        /**
         * xIconPadding is a 14 dp gap between icon and label. The outer density is read here when
         * the item is created, after the constructor has set it.
         */
        private int x, y, w, h, xIconPadding = (int) (14 * density);
        private float scaleX, scaleY;
        private int id;
        private Paint p = new Paint();
        private Matrix matrix;
        private int iconW;
        private int iconH;

        private ListItem(Bitmap bitmap, String label, int left, int top, float sx, float sy, int size, int idx) {
            super();
            image = bitmap;
            text = label;
            x = left;
            y = top;
            scaleX = sx;
            scaleY = sy;
            w = image.getWidth() + (int) p.measureText(label);
            h = image.getHeight();
            id = idx;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.LEFT);
            matrix = new Matrix();
        }

        public void setBitmap(Bitmap bitmap) {
            image = bitmap;
        }

        public Bitmap getBitmap() {
            return image;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getIconW() {
            return iconW;
        }

        public int getIconH() {
            return iconH;
        }

        public int getId() {
            return id;
        }

        /**
         * Example: a 100 px bitmap at scale 0.7 with density 2 gives iconW 70 + 28 = 98.
         */
        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
            if (image != null)
                iconW = (int) ((image.getWidth() * scaleX) + xIconPadding);
        }

        /**
         * Unlike iconW, iconH has no padding; the layout uses it for vertical spacing.
         */
        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
            if (image != null)
                iconH = (int) ((image.getHeight() * scaleY));
        }

        /**
         * Scaling comes before translating, so the scale does not move the item's top-left corner.
         */
        public void draw(Canvas canvas, int size) {
            if ((canvas != null) && (image != null || !text.equals(""))) {
                matrix.reset();
                matrix.postScale(scaleX, scaleY);
                matrix.postTranslate(x, y);
                canvas.drawBitmap(image, matrix, p);
                p.setTextSize(getTextSize(text) * scaleX);

                // Labels over 15 characters that contain a space are split at the last space, and
                // the second part keeps that space. The shorter line is indented by half the
                // difference in measured widths so the two lines centre on each other, and the
                // second line sits one line height (descent minus ascent) lower. Example: "Account
                // Settings Menu" gives "Account Settings" and " Menu", with " Menu" indented.
                if (text.length() > 15 && (text.contains(" "))) {
                    String str1 = text.substring(0, text.lastIndexOf(" "));
                    String str2 = text.substring(text.lastIndexOf(" "));
                    if (str2.length() > str1.length()) {
                        canvas.drawText(str1,
                                x + iconW + ((p.measureText(str2) - p.measureText(str1)) / 2), y + (iconH >> 1), p);
                        canvas.drawText(str2, x + iconW, y + p.descent() - p.ascent() + (iconH >> 1), p);

                    } else {
                        canvas.drawText(str1, x + iconW, y + (iconH >> 1), p);
                        canvas.drawText(str2,
                                x + iconW + ((p.measureText(str1) - p.measureText(str2)) / 2),
                                y + p.descent() - p.ascent() + (iconH >> 1), p);
                    }

                } else
                    canvas.drawText(text, x + iconW, y + (iconH >> 1) + (p.getTextSize() / 2), p);
                // Records the right and bottom edges, with a 15 px margin on the right, for hit
                // testing.
                w = (int) (x + iconW + p.measureText(text) + 15);
                h = y + iconH;
            }
        }

        /**
         * Shrinks the size by 1 px for each character past 10. For example, a base of 48 and a
         * 14-character label give 44, and draw then multiplies that by scaleX.
         */
        float getTextSize(String str) {
            if (str.length() > 10) {
                return textSize - (str.length() - 10);
            } else {
                return textSize;
            }
        }

    }

    /**
     * onItemClicked gets the item's id, which is its position in the module list. onViewTouchDown
     * gets taps that hit no row.
     */
    public interface OnItemClickListener {
        public void onItemClicked(int id);

        public void onViewTouchDown(MotionEvent ev);
    }

    /**
     * Vertical centre of the view, set in onMeasure; the centred row is placed around it.
     */
    private int hCenter;
    private int wCenter;
    private int absPosition;
    /**
     * Set when the finger lifts between rows, so that RefreshLoop settles the step.
     */
    private boolean adjustPos;
    private int xDiff2;
    private GestureDetector gestures;
    private OnItemClickListener listener;
    private OnFlingListener flingListener;
    /**
     * A single thread, so queued RefreshLoops run one after another.
     */
    private ExecutorService pool;
    private int textSize;
    private RefreshLoop looper;
    private int vHeight;
    private int vWidth;
    private ArrayList<ListItem> items = new ArrayList<ListItem>();

    private int startX, startY;

    private float density;

    private int itemsHeight = 0;

    /**
     * Scale of the centred row at rest; the row shrinks by |scaleStep| while moving.
     */
    private float intialScale = 1.0f;

    /**
     * Scale of the rows next to the centre. Each row further out loses xScaleFactor and
     * yScaleFactor, so 0.7, 0.6, 0.5 and so on down to the 0.2 minimum.
     */
    private float centerScale = 0.7f;

    private float yScaleFactor = 0.1f;
    private float xScaleFactor = 0.1f;

    private float yMinScale = 0.2f;

    private float xMinScale = 0.2f;

    private float yMaxScale = 0.6f;

    private float xMaxScale = 0.6f;

    private float xScale;

    private float yScale;

    private float absScale;

    /**
     * Multiplies the half-width difference between a row and the centre before it is squared into
     * the sideways offset.
     */
    private float curveFactor = 0.6f;

    /**
     * How far scaleStep moves per pass or per small scroll event; a total of 0.1 is one row.
     */
    private float smoothFactor = 0.02f;

    private int xPadding = 0;

    /**
     * Can go below 0 or past the end while the list wraps; getAbsPosition maps it back into range.
     */
    private int currentPos;

    private ListItem item;

    private int itemsLen;

    private int centerIndex;

    private int upperY;

    private int afterY;

    private float centerDiff;

    private int childCenter;
    private int centerRowCenter;
    private float xDiff;


    /**
     * The centre row's iconW, captured only when scaleStep is exactly 0, so the sideways offsets
     * are measured against the resting centre width.
     */
    private int centerIconInitialW;
    private int itemPadding = 20;
    /**
     * When true, rows are laid out end to end without wrapping, and moves stop at topStopCount and
     * bottomStopCount.
     */
    private boolean isToStopRotating = false;

    /**
     * Partial step between rows, roughly in -0.1..0.1. Positive values head toward currentPos + 1.
     */
    private float scaleStep = 0;
    /**
     * True only when the latest scroll event jumped a whole row; it blocks the fling callback.
     */
    private boolean isInScroll;
    /**
     * The constructor sets this to 3 dp. Vertical scroll distances within it are ignored.
     */
    private float SCROLL_MIN_DISTANCE_OFFSET = 2;
    private boolean isMoveUpwards = false;
    private boolean isMoveDownwards = false;
    /**
     * The constructor sets this to 20 dp. A scroll event past it moves a whole row at once.
     */
    private float SCROLL_MIN_DISTANCE_TO_OVERSHOOT=40;
    /**
     * In bounded mode, upward moves stop when currentPos equals this.
     */
    private int topStopCount;
    /**
     * In bounded mode, the number of trailing items the centre cannot reach.
     */
    private int bottomStopCount;

    private int iconSize;
    private boolean isXXHighRes;
    
    /**
     * Order matters here: density, iconSize and textSize must be set before loadItemResources,
     * because ListItem reads density and the bitmaps use iconSize. pos is the first centred index.
     */
    public VerticalCurve(Context ctx, ArrayList<Module> setNames, int pos) {
        super(ctx);
        density = getResources().getDisplayMetrics().density;
        // Icons are square, one eleventh of the screen height.
        iconSize = getResources().getDisplayMetrics().heightPixels / 11;
        SCROLL_MIN_DISTANCE_OFFSET = 3 * density;
        SCROLL_MIN_DISTANCE_TO_OVERSHOOT = 20 * density;
        int size = (int) (24.0f * density);
        setTextSize(size);
        setItemPadding(iconSize >> 1);
        setSmoothFactor(0.001f);
        setCurveFactor(0.4f);
		
        currentPos = pos;
        isXXHighRes = ApplicationController.isXXHighResolution;
        loadItemResources(setNames);
        // Cached count that updateItemsData uses to decide how many rows to lay out on each side.
        itemsLen = items.size();
        gestures = new GestureDetector(ctx, this);
        pool = Executors.newFixedThreadPool(1);
        // Takes focus, so the direction keys reach onKeyDown.
        setFocusable(true);
    }



    /**
     * Icons are looked up in order: the module's custom primary icon, then the activity's menu
     * icon for the module id, then a fixed fallback. The context is cast to UIActivity. Any
     * exception stops loading, and the items added so far are kept.
     */
    private void loadItemResources(ArrayList<Module> setNames) {
        items.clear();
        try {
            Context context = getContext();
            int index = 0;

            Iterator<Module> it = setNames.iterator();
            while (it.hasNext()) {
                Module item = it.next();
                Drawable dr = Utils.getCustomDrawable(context, item.getPrimaryicon());
                if (dr == null) {
                    dr = getResources().getDrawable(((UIActivity) context).getMenuIconDrawable(item.getId()));
                }
                if (dr == null) {
                    dr = context.getResources().getDrawable(R.drawable.links_vertical);
                }

                // modules 82 and 86 get a badge count drawn on their icon
                if (item.getId() == 82 && UIActivity.isBadgeIndicatorOn) {
                    dr = Utils.addBadgeCountInBitmap(context, dr, 10, R.color.badge_color);
                }

                if (item.getId() == 86) {
                    dr = Utils.addBadgeCountInBitmap(context, dr, 10, R.color.badge_color, true);
                }

                // Any type of drawable is drawn into a square bitmap of the icon size.
                Bitmap bmp = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
                dr.setBounds(0, 0, iconSize, iconSize);
                dr.draw(new Canvas(bmp));

                // The id is the running index, so it matches the module's position. Real positions
                // come later from updateItemsData.
                ListItem listItem = new ListItem(bmp, item.getDisplayName(), startX, startY, 1F, 1F, textSize, index);
                items.add(listItem);
                index++;
            }
        } catch (Exception e) {
            Log.w("VerticalCurve", "Loading the module icons stopped at module " + items.size(), e);
        }
    }

    @Override
    public synchronized void onDraw(Canvas c) {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            item.draw(c, textSize);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The thread is let go on detach, so a view attached again gets a new one.
        if (pool.isShutdown()) {
            pool = Executors.newFixedThreadPool(1);
        }
        // No move flag is set, so this loop does just the initial layout and redraw.
        looper = new RefreshLoop();
        pool.submit(looper);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The executor stops taking new tasks; onAttachedToWindow replaces it if the view comes
        // back.
        pool.shutdown();
    }

    @Override
    protected synchronized void onMeasure(int w, int h) {
        vWidth = measureWidth(w);
        vHeight = measureHeight(h);
        hCenter = vHeight / 2;
        wCenter = vWidth / 2;
        setMeasuredDimension(vWidth, vHeight);
        updateItemsData(items, currentPos);
    }

    /**
     * Accepts only values strictly between 0.001 and 1; any other value leaves the current factor.
     */
    public void setSmoothFactor(float smoothFactor) {
        if (smoothFactor < 1 && smoothFactor > 0.001f) {
            this.smoothFactor = smoothFactor;
        }
    }

    /**
     * Accepts only values strictly between 0.01 and 1.
     */
    public void setXScaleFactor(float factor) {
        if (factor > 0.01f && factor < 1) {
            xScaleFactor = factor;
        }
    }

    public void setYScaleFactor(float factor) {
        if (factor > 0.01f && factor < 1) {
            yScaleFactor = factor;
        }
    }

    /**
     * The view has no content size of its own. Under EXACTLY it takes the spec size; otherwise it
     * takes its padding, capped by the spec under AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Wraps any index into 0..len-1. With len 5: -1 gives 4, -5 gives 0, and 7 gives 2. An empty
     * list gives 0.
     */
    public int getAbsPosition(int centerIndex) {
        int len = items.size();
        if (len == 0) {
            return 0;
        }
        if (centerIndex < 0) {
            return (len - ((Math.abs(centerIndex) % len))) % len;
        } else {
            if (centerIndex > 0 && centerIndex < len) {
                return centerIndex;
            } else {
                return (centerIndex) % len;
            }
        }
    }

    /**
     * Lays out every row from the centred position and the partial step scaleStep. The centre row
     * is scaled to 1 - |scaleStep| and shifted by iconH * scaleStep * 10, so a full step of 0.1
     * moves it one icon height. An empty list has nothing to lay out.
     */
    private void updateItemsData(ArrayList<ListItem> list, int pos) {
        if (list.isEmpty()) {
            return;
        }
        absPosition = getAbsPosition(pos);
        centerIndex = absPosition;
        absScale = Math.abs(scaleStep);
        item = list.get(absPosition);
        // Example: scaleStep 0.05 scales the centre row to 0.95 and lifts it by half its height.
        item.setScaleX(intialScale - absScale);
        if(Math.abs(scaleStep) == 0){
        	centerIconInitialW = item.iconW;
        }
        item.setScaleY(intialScale - absScale);
        item.x = xPadding;
        item.y = hCenter - (int) (item.iconH * (scaleStep * 10)) - (item.iconH >> 1);
        // upperY and afterY are running edges; each further row is stacked beyond them with
        // itemPadding between rows.
        upperY = item.y - itemPadding;
        afterY = item.y + item.iconH + itemPadding;

        // With wrapping, rows centerIndex+1 up to, but not including, centerIndex + itemsLen/2 go
        // below, and rows down to centerIndex - itemsLen/2 go above. With 9 items that is 3 below
        // and 4 above.
        int upto = !isToStopRotating ? centerIndex + (itemsLen >> 1) : itemsLen;
        // Rows below start at centerScale + scaleStep, so they grow as the list moves toward them.
        // The step only counts once it reaches smoothFactor.
        xScale = (Math.abs(scaleStep) >= smoothFactor) ? (centerScale + scaleStep) : centerScale;
        yScale = (Math.abs(scaleStep) >= smoothFactor) ? (centerScale + scaleStep) : centerScale;

        for (int i = centerIndex + 1; i < upto; i++) {

            int k = getAbsPosition(i);
            item = list.get(k);
            item.setScaleX(xScale);
            item.setScaleY(yScale);

            childCenter = list.get(k).iconW >> 1;
            centerRowCenter = centerIconInitialW >> 1;
            // Example: a centre iconW of 100 (half 50), a row iconW of 70 (half 35) and
            // curveFactor 0.4 give a diff of 6. Then 36 / 0.7 / 2 ≈ 25.7, xDiff ≈ -23.7, which
            // truncates to -23, so x is 23 plus padding. Wider differences push a row further
            // right.
            centerDiff = Math.abs(centerRowCenter - childCenter) * curveFactor;
            xDiff = 2 - ((centerDiff * centerDiff) / xScale / density);
            xDiff2 = (int) xDiff;
            item.x = xPadding + Math.abs(xDiff2);
            item.y = afterY;
            // Shrinks the scale for the next row out.
            decreaseScaleFactor();
            afterY = afterY + item.iconH + itemPadding;
        }
        int downTo = !isToStopRotating ? centerIndex - (itemsLen >> 1) : 0;
        // Rows above use the opposite sign of the step, so they shrink while the rows below grow.
        xScale = (Math.abs(scaleStep) >= smoothFactor) ? (centerScale - scaleStep) : centerScale;
        yScale = (Math.abs(scaleStep) >= smoothFactor) ? (centerScale - scaleStep) : centerScale;

        for (int i = centerIndex - 1; i >= downTo; i--) {

            int k = getAbsPosition(i);
            item = list.get(k);
            item.setScaleX(xScale);
            item.setScaleY(yScale);
            childCenter = list.get(k).iconW >> 1;
            centerRowCenter = centerIconInitialW >> 1;
            centerDiff = Math.abs(centerRowCenter - childCenter) * curveFactor;
            xDiff = 2 - ((centerDiff * centerDiff) / xScale / density);
            xDiff2 = (int) xDiff;
            item.x = xPadding + Math.abs(xDiff2);
            // Rows above are stacked upward: the bottom edge minus the row height gives the top.
            item.y = upperY - item.iconH;
            decreaseScaleFactor();
            upperY = item.y - itemPadding;
        }

    }

    /**
     * Lowers both scales by one factor and clamps each at its minimum.
     */
    public void decreaseScaleFactor() {
        yScale -= yScaleFactor;
        xScale -= xScaleFactor;
        if (yScale <= yMinScale)
            yScale = yMinScale;

        if (xScale <= xMinScale)
            xScale = xMinScale;
    }

    /**
     * Changes the curve offsets; items already created keep their xIconPadding.
     */
    public void setDensity(float d) {
        density = d;
    }

    public void setCurveFactor(float curveFactor) {
        this.curveFactor = curveFactor;
    }

    public void setTextSize(int size) {
        textSize = size;

    }

    public void setItemPadding(int padding) {
        itemPadding = padding;

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean isScrolling() {
        return isInScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            adjustCenterLock();
            return gestures.onTouchEvent(event);
        }
        return gestures.onTouchEvent(event);
    }



    /**
     * Clears any move in progress and, only when the list sits between rows, queues a RefreshLoop
     * to settle it.
     */
    private synchronized void adjustCenterLock() {
        isMoveUpwards = false;
        isMoveDownwards = false;
        if (Math.abs(scaleStep) != 0) {
            adjustPos = true;
            looper = new RefreshLoop();
            pool.submit(looper);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (flingListener != null && !isScrolling()) {
            flingListener.onFlinged(e1, e2, velocityX, velocityY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public synchronized boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        isInScroll = false;
        if (distanceX > 5) {
            return true;
        }
        if (distanceY > SCROLL_MIN_DISTANCE_OFFSET) {
            if (isToStopRotating && currentPos + 1 == items.size() - bottomStopCount) {
                return true;
            }
            if (distanceY > SCROLL_MIN_DISTANCE_TO_OVERSHOOT) {
                isInScroll = true;
                currentPos++;

            } else {
                scaleStep = (scaleStep + smoothFactor);
                if (Math.abs(scaleStep) > 0.1f) {
                    scaleStep = 0;
                    currentPos++;
                }

            }

            looper = new RefreshLoop();
            pool.submit(looper);
        } else if (distanceY < -SCROLL_MIN_DISTANCE_OFFSET) {
            if (isToStopRotating && currentPos == topStopCount) {
                return true;
            }
            if (distanceY < -SCROLL_MIN_DISTANCE_TO_OVERSHOOT) {
                isInScroll = true;
                currentPos--;

            } else {
                scaleStep = (scaleStep - smoothFactor);
                if (Math.abs(scaleStep) > 0.1f) {
                    scaleStep = 0;
                    currentPos--;
                }
            }
            looper = new RefreshLoop();
            pool.submit(looper);
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (isToStopRotating && currentPos + 1 == items.size() - bottomStopCount) {
                return true;
            }
            isMoveUpwards = false;
            isMoveDownwards = true;
            looper = new RefreshLoop();
            pool.submit(looper);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (isToStopRotating && currentPos == topStopCount) {
                return true;
            }
            isMoveDownwards = false;
            isMoveUpwards = true;
            looper = new RefreshLoop();
            pool.submit(looper);
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean onSingleTapUp(MotionEvent event) {
        Iterator<ListItem> it = items.iterator();
        while (it.hasNext()) {
            ListItem icon = it.next();
            if ((event.getX() >= icon.x && event.getY() >= icon.y && event.getX() <= icon.w && event.getY() <= icon.h)) {
                if (listener != null) {
                    listener.onItemClicked(icon.getId());
                }
                return true;
            }
        }
        if (listener != null) {
            listener.onViewTouchDown(event);
        }
        return false;
    }

    public OnFlingListener getFlingListener() {
        return flingListener;
    }

    public void setFlingListener(OnFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next layout.
     */
    public void isSetToStopRotating(boolean isSet) {
        isToStopRotating = isSet;
    }

    public void setTopStopCount(int topStopCount) {
        this.topStopCount = topStopCount;
    }

    public void setBottomStopCount(int bottomStopCount) {
        this.bottomStopCount = bottomStopCount;
    }

    /**
     * The app name string followed by a fixed suffix.
     */
    protected String getActivityName() {
        return getResources().getString(com.talredex.Straxis.R.string.app_name) + " - Vertical Curve UI";
    }

}
