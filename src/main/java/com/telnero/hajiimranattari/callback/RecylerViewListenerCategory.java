package com.telnero.hajiimranattari.callback;

import android.view.View;

/**
 * Like RecyclerViewClickListener, but it also passes the item's id and its media type.
 */
public interface RecylerViewListenerCategory {
    void onClick(View view, int position, int id, String mediaType);
}
