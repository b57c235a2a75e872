/*
 * Binds each module to an item_grid tile with its title and an icon, and for two module ids draws
 * a badge into the icon. Each holder takes the shared background colour once, when it is created.
 * setData uses the module's custom icon, or, if there is none, the resource from the icon map.
 */
package com.talredex.Straxis.UI.grid2.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talredex.Straxis.Config.Model.Module;
import com.talredex.Straxis.UI.UIActivity;
import com.talredex.Straxis.UI.grid2.adapter.base.ViewAdapterHolder;
import com.talredex.Straxis.UI.grid2.adapter.delegate.base.ListAdapterDelegate;
import com.talredex.Straxis.Utils.Utils;
import com.talredex.ui.R;

import java.util.HashMap;

public class GridDelegate extends ListAdapterDelegate<Module> {


    private Drawable bg = null;
    private int gridBgColor;
    private HashMap<Integer, Integer> menuIcons;

    public GridDelegate(HashMap<Integer, Integer> menuIcons, int gridBgColor) {
        super(R.layout.item_grid, Module.class);
        this.gridBgColor = gridBgColor;
        this.menuIcons = menuIcons;
    }

    @Override
    protected RecyclerView.ViewHolder formViewHolder(View view) {
        return new GridViewHolder(view);
    }

    class GridViewHolder extends ListAdapterDelegate<Module>.AdapterViewHolder
            implements ViewAdapterHolder<Module> {

        private ImageView ivIcon;
        private TextView tvTitle;

        GridViewHolder(View view) {
            super(view);
            // Set once per holder rather than on each bind, since every tile uses the same colour.
            view.setBackgroundColor(gridBgColor);
            ivIcon = (ImageView) view.findViewById(R.id.iv_grid_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_grid_text);
        }

        @Override
        public void setData(Module item, int position) {
            tvTitle.setText(item.getDisplayName());
            Context context = ivIcon.getContext();

            // A custom icon named by the module takes priority; only a null result falls back to
            // the mapped resource.
            Drawable drawable = Utils.getCustomDrawable(context, item.getPrimaryicon());
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(context, getMenuIconDrawable(item.getId()));
            }

            // Id 82 gets the badge only while the shared flag is on; id 86 always gets it, through
            // the overload that takes an extra true argument.
            if (item.getId() == 82 && UIActivity.isBadgeIndicatorOn) {
                drawable = Utils.addBadgeCountInBitmap(
                        context,
                        drawable,
                        10,
                        R.color.badge_color);
            }
            if (item.getId() == 86) {
                drawable = Utils.addBadgeCountInBitmap(
                        context,
                        drawable,
                        10,
                        R.color.badge_color, true);
            }

            ivIcon.setImageDrawable(drawable);
        }

        public int getMenuIconDrawable(int moduleId) {
            try {
                // get returns null for an unmapped id, and unboxing that null to int throws
                // NullPointerException, which sends control to the catch. If id 16 is also
                // unmapped, the second unboxing throws out of this method.
                return menuIcons.get(moduleId);
            } catch (Exception e) {
                // no icon mapped for this module: use the links icon
                return menuIcons.get(16);
            }
        }
    }
}
