/*
 * Binds a list of Media items to the RecyclerView with id dataList in the given activity, and
 * tells the caller when scrolling gets near the end so more items can be fetched. The constructors
 * only store their arguments. initializeView must run once, after the activity layout is set, and
 * before updateList, because updateList feeds new data to the adapter that initializeView creates.
 * Item taps reach the click listener through MediaListAdapter, while the scroll listener drives
 * the end listener.
 */
package com.telnero.hajiimranattari.reusableviews;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.adapters.MediaListAdapter;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.callback.RecyclerViewEndListener;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.utilities.Utilities;

import java.util.List;

public class MediaListView {
    private Activity context;
    private RecyclerViewClickListener listener;
    private RecyclerViewEndListener listEndListener;
    private MediaListAdapter listAdapter;
    private List<Media> list;
    private View lastView;
    private String type;
    public MediaListView(Activity context, List<Media> list, RecyclerViewClickListener listener, RecyclerViewEndListener listEndListener, View lastView) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listEndListener = listEndListener;
        this.lastView=lastView;
    }


    public MediaListView(Activity context, List<Media> list, RecyclerViewClickListener listener, RecyclerViewEndListener listEndListener,View lastView,String type) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listEndListener = listEndListener;
        this.lastView = lastView;
        this.type=type;
    }


    public void initializeView(){
        RecyclerView recyclerView = (RecyclerView) context.findViewById(R.id.dataList);
        // The adapter receives the same list reference, the click listener, the activity, lastView
        // and the result of Utilities.iftab(context). How items are drawn is decided inside
        // MediaListAdapter.
        listAdapter = new MediaListAdapter(list,listener,context,lastView, false, null,Utilities.iftab(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(false);
        // With nested scrolling off, the list does not pass its scroll deltas to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because a LinearLayoutManager was set just above. Swapping in
                // another layout manager would make this line throw ClassCastException.
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // Load more when within 5 items of the end
                boolean isLast = layoutManager.findLastVisibleItemPosition() + 5 >= totalItemCount;
                // The count check matters on an empty list: findLastVisibleItemPosition then gives
                // -1, and -1 + 5 >= 0 would be true. With 20 items, last visible position 15 gives
                // 20 >= 20 and fires, while position 14 does not. onScrolled runs on every scroll
                // step, so the end listener may be called many times while the list stays in
                // range.
                if(totalItemCount > 0 && isLast) {
                    listEndListener.onEndReached();
                }
            }
        });

    }

    /**
     * Calling this before initializeView throws NullPointerException, because listAdapter is still
     * null.
     */
    public void updateList(List<Media> list) {
        this.list = list;
        listAdapter.changeDataset(list);
    }
}
