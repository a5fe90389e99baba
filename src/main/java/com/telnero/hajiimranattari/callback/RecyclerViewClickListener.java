/*
 * Click callback that receives the clicked view and its adapter position.
 */
package com.telnero.hajiimranattari.callback;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
