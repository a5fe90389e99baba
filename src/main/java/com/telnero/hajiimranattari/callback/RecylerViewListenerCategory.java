package com.telnero.hajiimranattari.callback;

import android.view.View;

/**
 * Like RecyclerViewClickListener, but it also passes the item type and a header string.
 */
public interface RecylerViewListenerCategory {
    void onClick(View view, int position, int type, String header);
}
