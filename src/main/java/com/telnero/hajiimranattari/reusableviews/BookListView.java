/*
 * Shows a vertical list of Book items in the activity's dataList RecyclerView and asks for more
 * data when the user scrolls near its end. initializeView creates the adapter, so it must run
 * before updateList. On each scroll event, the code checks whether the last visible item is within
 * five positions of the end; if so, it calls listEndListener.onEndReached.
 */
package com.telnero.hajiimranattari.reusableviews;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.adapters.BookListAdapter;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.callback.RecyclerViewEndListener;
import com.telnero.hajiimranattari.serverbeans.Book;

import java.util.List;

public class BookListView {

    private Activity context;
    private BookListAdapter listAdapter;
    private List<Book> list;
    private RecyclerViewClickListener listener;
    private RecyclerViewEndListener listEndListener;
    private View lastView;

    public BookListView(Activity context, List<Book> list, RecyclerViewClickListener listener,
                        RecyclerViewEndListener listEndListener, View lastView){
        this.context  = context;
        this.list  = list;
        this.listener  = listener;
        this.listEndListener  = listEndListener;
        this.lastView  = lastView;
    }

    public void initializeView(){
        RecyclerView dataList = (RecyclerView) context.findViewById(R.id.dataList);
        listAdapter = new BookListAdapter(list, listener, context, lastView, false, null);

        dataList.setLayoutManager(new LinearLayoutManager(context));
        dataList.setHasFixedSize(false);
        dataList.setNestedScrollingEnabled(false);
        dataList.setAdapter(listAdapter);
        dataList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // With 20 items, last visible position 15 gives 15+5=20>=20 and counts as the end;
                // position 14 does not.
                boolean isEndReached =  (layoutManager.findLastVisibleItemPosition()+5) >= totalItemCount;

                // This fires on every scroll event while near the end, so the listener can be
                // called many times in a row. An empty list never triggers it.
                if (totalItemCount > 0 && isEndReached){
                    listEndListener.onEndReached();
                }
            }
        });

    }

    /**
     * Replaces the stored list and the adapter's data; listAdapter is null until initializeView
     * has run.
     */
    public void updateList(List<Book> list){
        this.list = list;
        listAdapter.changeDataset(list);
    }
}
