// Stands in for the support library (not served by the registries here).
package android.support.v7.widget;

import android.content.Context;

/** Rows of spanCount equal-width cells. */
public class GridLayoutManager extends LinearLayoutManager {
    /**
     * This stub has no check, unlike the support library, which throws IllegalArgumentException
     * for a span count below 1.
     */
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
