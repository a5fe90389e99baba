/*
 * No-argument callback fired when a list's end is reached.
 */
package com.telnero.hajiimranattari.callback;

public interface RecyclerViewEndListener {
    void onEndReached();
}
