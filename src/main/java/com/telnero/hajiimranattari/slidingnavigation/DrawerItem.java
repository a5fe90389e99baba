package com.telnero.hajiimranattari.slidingnavigation;

import android.view.ViewGroup;

/**
 * Base for navigation drawer rows. Each subclass supplies its own ViewHolder type.
 */
public abstract class DrawerItem<T extends DrawerAdapter.ViewHolder> {

    protected boolean checked;


    public boolean isSelectable() {
        return true;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets item checked or not
     * @param checked true if checked
     */
    public DrawerItem setChecked(boolean checked) {
        // Returns this so calls can be chained.
        this.checked = checked;
        return this;
    }

    /**
     * Creates view holder for item
     */
    public abstract T createViewHolder(ViewGroup parent);

    /**
     * Binds view for item
     */
    public abstract void bindViewHolder(T holder);
}
