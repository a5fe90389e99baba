/*
 * Drawer entry that shows only blank space. createViewHolder builds a plain full-width View whose
 * height is converted from dp, and bindViewHolder does nothing because there is no content.
 */
package com.telnero.hajiimranattari.slidingnavigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Simple drawer item representing space item with specified height in dp.
 */
public class SpaceItem extends DrawerItem<SpaceItem.ViewHolder> {

    private int spaceDp;

    /**
     * @param spaceDp gap height in dp
     */
    public SpaceItem(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        View view = new View(context);
        // dp becomes pixels by the screen density, and the cast truncates: density 2.0 with 8 dp
        // gives 16 px, and 1.5 with 5 dp gives 7.5, so 7 px.
        int height = (int) (context.getResources().getDisplayMetrics().density * spaceDp);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {

    }

    static class ViewHolder extends DrawerAdapter.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
