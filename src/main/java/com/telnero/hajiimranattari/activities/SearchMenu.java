/*
 * Runs a keyword search against the server, one page of PAGE_SIZE items at a time, and shows the
 * growing result list in a MediaListView. searchRequest resets the list and the page counter and
 * sends the first request. Each reply appends its media, and reaching the end of the list asks for
 * the next page only while no request is pending and the last reply was full. loading and
 * lastPageLoaded are the flags shared by these paths, and page advances as each request is built.
 * Tapping an item opens its description screen.
 */
package com.telnero.hajiimranattari.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.callback.RecyclerViewEndListener;
import com.telnero.hajiimranattari.reusableviews.Dialogs;
import com.telnero.hajiimranattari.reusableviews.MediaListView;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.utilities.Constants;
import com.telnero.hajiimranattari.utilities.JSON;
import com.telnero.hajiimranattari.utilities.Requests;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches all media for a keyword, across categories ("type" extra "category") or programs (any
 * other value), and lists the results page by page as the media list does.
 */
public class SearchMenu extends BaseDownloadingActivity {
    private static final String LOG_TAG = SearchMenu.class.getSimpleName();
    /**
     * A reply shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private final List<Media> mediaList = new ArrayList<>();
    private MediaListView mediaListView;
    private EditText searchEditText;
    private TextView emptyListView;
    private ProgressBar progressBar;
    /**
     * type is passed unchanged into the search URL. lang is null until a language has been chosen.
     */
    private String type, lang, searchKeyword;
    private int page;
    /**
     * Set while a page is on its way, so the end of the list asks for each page once.
     */
    private boolean loading;
    /**
     * Starts true so that reaching the end of the empty list sends nothing before the first
     * search.
     */
    private boolean lastPageLoaded = true;

    private void createSearchRequest() {
        loading = true;
        // The post-increment puts the current page into the URL and moves the counter on, so a new
        // search asks for page 1 and the next scroll asks for page 2.
        Requests.createDataFetchRequest(getApplicationContext(), Constants.getSearchcomplete(page++, PAGE_SIZE, lang, searchKeyword, null, type), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading = false;
                try {
                    // Any other status leaves the list and the flags as they were, apart from
                    // loading.
                    if (200 == JSON.getJSONResponseStatus(response)) {
                        List<Media> found = JSON.getMediaBeanListFromJSONArray(JSON.getMediaJSONArray(response));
                        mediaList.addAll(found);
                        mediaListView.updateList(mediaList);
                        // A reply of 20 items keeps paging, and one of 13 ends it. If the last
                        // page holds exactly 20, one further request returns fewer items and sets
                        // the flag then.
                        lastPageLoaded = found.size() < PAGE_SIZE;
                        progressBar.setVisibility(lastPageLoaded ? View.GONE : View.VISIBLE);
                        // The empty text appears only after a reply, so "no results" is never
                        // shown while the first page is on its way.
                        emptyListView.setVisibility(mediaList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "", e);
                    // Hides the paging spinner and leaves lastPageLoaded as it was.
                    progressBar.setVisibility(View.GONE);
                    Dialogs.showMessageDialog(SearchMenu.this, "Error!", "Please contact Server Administrator");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "", error);
                // Clearing loading lets a later scroll to the end ask again.
                loading = false;
                progressBar.setVisibility(View.GONE);
                Dialogs.showMessageDialog(SearchMenu.this, "Error!", "Could not connect to server. \n" +
                        "Please make sure you have internet connection.");
            }
        });
    }

    private void searchRequest() {
        // Trimming makes a keyword of spaces count as empty, so it is rejected without a request.
        searchKeyword = searchEditText.getText().toString().trim();
        if (searchKeyword.isEmpty()) {
            Toast.makeText(this, "Invalid Keyword", Toast.LENGTH_SHORT).show();
            return;
        }
        // Replies append to this list, so it must be emptied before a new search's first page
        // arrives.
        mediaList.clear();
        mediaListView.updateList(mediaList);
        emptyListView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The pages of a new search start again from 1.
        page = 1;
        createSearchRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        new Toolbar("Search", this).initializeView();
        type = getIntent().getStringExtra("type");
        lang = SharedPreferencesFunctions.getApplicationLanguage(this);
        emptyListView = (TextView) findViewById(R.id.emptyListTextView);
        searchEditText = (EditText) findViewById(R.id.etSearch);
        // The spinner is built here and handed to MediaListView; only its visibility is changed in
        // this class.
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);

        mediaListView = new MediaListView(this, mediaList, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(SearchMenu.this, ActivityMediaDescription.class);
                // Media is Serializable, so the whole item travels as the extra.
                intent.putExtra("media_description_argument", mediaList.get(position));
                intent.putExtra("name", "Search");
                startActivity(intent);
            }
        }, new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                // Both checks keep a fast scroll from sending the same page twice and stop
                // requests after a short page.
                if (!loading && !lastPageLoaded)
                    createSearchRequest();
            }
        }, progressBar);
        mediaListView.initializeView();

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a search; returning false hands other
                // actions back to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchRequest();
                    return true;
                }
                return false;
            }
        });
        // The search button takes the same path as the keyboard's search key.
        findViewById(R.id.ibSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchRequest();
            }
        });
    }
}
