// Stands in for the support library (not served by the registries here).
package android.support.v7.widget;

import android.content.Context;

/** Vertical list: one item per row. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
