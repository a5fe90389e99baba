package com.telnero.hajiimranattari.reusableviews;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.telnero.hajiimranattari.R;

/**
 * Makes the layout's R.id.toolbar the activity's action bar with the given title and a back
 * arrow. The activity's layout must be set before initializeView runs.
 */
public class Toolbar {

    private String title;
    private AppCompatActivity activity;

    public Toolbar(String title, AppCompatActivity activity) {
        this.title = title;
        this.activity = activity;
    }

    public void initializeView() {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
        // The arrow goes back the way the screen's own Back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
