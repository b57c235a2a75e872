/*
 * Adapts the module list through one clickable GridDelegate that uses the icon map given by
 * GridUIActivity.
 */
package com.talredex.Straxis.UI.grid2.adapter;

import com.talredex.Straxis.ThemeManager.ThemeManager;
import com.talredex.Straxis.UI.grid2.adapter.delegate.GridDelegate;
import com.talredex.Straxis.UI.grid2.adapter.delegate.base.AdapterDelegate;
import com.talredex.Straxis.UI.grid2.adapter.delegate.base.DelegatingListAdapter;
import com.talredex.Straxis.UI.grid2.adapter.delegate.base.ListAdapterDelegate;

import java.util.HashMap;

public class GridAdapter extends DelegatingListAdapter {

    private HashMap<Integer, Integer> menuIcons;

    public GridAdapter(HashMap<Integer, Integer> menuIcons) {
        this.menuIcons = menuIcons;
    }
    @Override
    protected AdapterDelegate[] createDelegates() {
        // The tile colour is looked up by key each time delegates are created, and clickable wraps
        // the delegate so that tile taps can reach a listener.
        return new ListAdapterDelegate[] { clickable(new GridDelegate(menuIcons, ThemeManager.getCustomColor("grid_icon_bg_color"))) };
    }
}
