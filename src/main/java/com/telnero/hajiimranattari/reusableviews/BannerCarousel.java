/*
 * Holds an activity and a RecyclerViewClickListener passed to its constructor; its initializeView
 * method takes no action.
 */
package com.telnero.hajiimranattari.reusableviews;

import android.app.Activity;

import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;

public class BannerCarousel {

    private Activity context;
    private RecyclerViewClickListener listener;

    public BannerCarousel(Activity context, RecyclerViewClickListener listener){
        this.context  = context;
        this.listener  = listener;
    }

    public void initializeView(){

    }
}
