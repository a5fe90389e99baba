/*
 * Binds a list of ViewCarouselBean items and a click listener to the activityObjectCarousel
 * RecyclerView of the given activity. The constructor only stores its arguments. initializeView
 * does the setup and must run after the activity's layout is set, because it finds the view with
 * findViewById. The list is handed to a ViewCarouselAdapter and is not changed here.
 */
package com.telnero.hajiimranattari.reusableviews;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.carousel.ViewCarouselAdapter;
import com.telnero.hajiimranattari.carousel.ViewCarouselBean;
import com.telnero.hajiimranattari.carousel.layout.CarouselLargeZoomPostLayoutListener;

import java.util.List;

public class ActivityViewCarousel {

    private Activity context;
    private List<ViewCarouselBean> list;
    private RecyclerViewClickListener listener;

    public ActivityViewCarousel(Activity context, List<ViewCarouselBean> list, RecyclerViewClickListener listener){
        this.context  = context;
        this.list  = list;
        this.listener  = listener;
    }

    public void initializeView(){
        RecyclerView objectCarousel = (RecyclerView) context.findViewById(R.id.activityObjectCarousel);

        // Horizontal orientation; the second argument true turns on the library's circular layout,
        // so the items wrap around.
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselLargeZoomPostLayoutListener());
        objectCarousel.setLayoutManager(layoutManager);
        // The listener scrolls the item nearest the centre into the centre once scrolling stops.
        objectCarousel.addOnScrollListener(new CenterScrollListener());
        // Fixed size is allowed here because nothing in this class changes the list after the
        // adapter is set.
        objectCarousel.setHasFixedSize(true);
        objectCarousel.setAdapter(new ViewCarouselAdapter(list, listener));
    }

}
