/*
 * Lists media categories or programs fetched from the media library service and opens
 * ActivityMediaList for a tapped entry. A CustomSwitch chooses the list: unchecked means
 * categories and checked means programs. programsShown records that choice for the reply guards
 * and the search screen. Each request empties the current adapter and shows a spinner added under
 * the layout at runtime; on success it builds a new MediaCategoryAdapter from the parsed list.
 * Back starts ActivityMain with flags that clear the screens above it.
 */
package com.telnero.hajiimranattari.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.adapters.MediaCategoryAdapter;
import com.telnero.hajiimranattari.callback.RecylerViewListenerCategory;
import com.telnero.hajiimranattari.reusableviews.Dialogs;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.utilities.CategoryMedia;
import com.telnero.hajiimranattari.utilities.Connectivity;
import com.telnero.hajiimranattari.utilities.JSON;
import com.telnero.hajiimranattari.utilities.Requests;
import com.telnero.hajiimranattari.view.CustomSwitch;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaCategory extends BaseDownloadingActivity {
    private static final String LOG_TAG=MediaCategory.class.getSimpleName();
    private CustomSwitch fileTypeSelector;
    RecyclerView categoryRecyclerView;
    /**
     * Replaced by each successful reply; the item click listener reads entry names from it by
     * position.
     */
    List<CategoryMedia> categoryMediaList;
    /**
     * valueNames, mediaIds and checkedFlags are parallel arrays rebuilt with the list, one slot
     * per entry.
     */
    String[] valueNames;
    int[] mediaIds;
    boolean[] checkedFlags;
    ProgressBar progressBar;
    RecylerViewListenerCategory itemClickListener;
    /**
     * false shows categories, true programs; the switch sets it before each request is made.
     */
    private boolean programsShown;

    /**
     * Empties the current list and shows the spinner before fetching. After a network error the
     * spinner is hidden, the list stays empty and the error dialog shows.
     */
    private void createCategoryRequest() {
        // The existing adapter is emptied so the old list does not show under the spinner while
        // the new one loads.
        if(categoryRecyclerView.getAdapter()!=null) {
            ((MediaCategoryAdapter) categoryRecyclerView.getAdapter()).clearList();
        }
        progressBar.setVisibility(View.VISIBLE);
        // Categories go through the plain fetch helper, while programs use the cached one.
        Requests.createDataFetchRequest(getApplicationContext(), "https://media.example/medialibraryservice/category/app/4", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply that comes after the switch has moved on to programs is dropped
                if (programsShown)
                    return;
                try {
                    int responseCode = JSON.getJSONResponseStatus(response);
                    // Any other status leaves the list and arrays as they were, and the adapter
                    // below is still rebuilt from that list.
                    if (200 == responseCode) {
                        categoryMediaList = JSON.getCategoryMediaBeanListFromJSONArray(JSON.getCategoriesJSONArray(response));
                        valueNames = new String[categoryMediaList.size()];
                        mediaIds = new int[categoryMediaList.size()];
                        checkedFlags = new boolean[categoryMediaList.size()];
                        // Example: three entries give arrays of length 3, with each flag false and
                        // each name and id copied from the matching entry.
                        for (int i = 0; i < categoryMediaList.size(); i++) {
                            valueNames[i] = categoryMediaList.get(i).getValue();
                            checkedFlags[i] = false;
                            mediaIds[i] = categoryMediaList.get(i).getId();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure hides the spinner, shows the server error dialog and returns
                    // before any adapter is set, so the list stays empty.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Dialogs.showMessageDialog(MediaCategory.this, "Error!", "Please contact Server Administrator");
                    return;
                }
                //set adapter
                categoryRecyclerView.setAdapter(new MediaCategoryAdapter(getApplicationContext(), itemClickListener, categoryMediaList, "category"));
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "", error);
                progressBar.setVisibility(View.GONE);
                Dialogs.showMessageDialog(MediaCategory.this, "Error!", "Could not connect to server. \nPlease make sure you have internet connection.");
            }
        });
    }

    private void createProgramRequest() {
        if(categoryRecyclerView.getAdapter()!=null) {
            ((MediaCategoryAdapter) categoryRecyclerView.getAdapter()).clearList();
        }
        progressBar.setVisibility(View.VISIBLE);
        // Same flow as createCategoryRequest, but through the cached fetch helper, the program
        // JSON parsers and the "program" adapter tag.
        Requests.createCacheDataFetchRequest(getApplicationContext(), "https://media.example/medialibraryservice/programs/app/4", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply that comes after the switch has moved back to categories is dropped
                if (!programsShown)
                    return;
                try {
                    int responseCode = JSON.getJSONResponseStatus(response);
                    if (200 == responseCode) {
                        categoryMediaList = JSON.getProgrammMediaBeanListFromJSONArray(JSON.getProgramJSONArray(response));
                        valueNames = new String[categoryMediaList.size()];
                        mediaIds = new int[categoryMediaList.size()];
                        checkedFlags = new boolean[categoryMediaList.size()];
                        for (int i = 0; i < categoryMediaList.size(); i++) {
                            valueNames[i] = categoryMediaList.get(i).getValue();
                            checkedFlags[i] = false;
                            mediaIds[i] = categoryMediaList.get(i).getId();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Dialogs.showMessageDialog(MediaCategory.this, "Error!", "Please contact Server Administrator");
                    return;
                }
                //set adapter
                categoryRecyclerView.setAdapter(new MediaCategoryAdapter(getApplicationContext(), itemClickListener, categoryMediaList, "program"));
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "", error);
                progressBar.setVisibility(View.GONE);
                Dialogs.showMessageDialog(MediaCategory.this, "Error!", "Could not connect to server. \nPlease make sure you have internet connection.");
            }
        });

    }
    //initializes recycler view
    private void initializeViews() {
        categoryRecyclerView = (RecyclerView) findViewById(R.id.category_list);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Fixed size is off, so the list's height may change as entries arrive.
        categoryRecyclerView.setHasFixedSize(false);
        categoryRecyclerView.setNestedScrollingEnabled(false);

    }

    //spins the recycler view once around its vertical axis
    private void resetView() {
        // Rotates from 0 to 360 degrees over 1000 ms, so the list ends facing the way it started.
        ObjectAnimator anim = ObjectAnimator.ofFloat(findViewById(R.id.category_list), "rotationY", 0.0f, 360f);
        anim.setDuration(1000);
        anim.start();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has finished this screen; CLEAR_TOP closes every screen above an
        // ActivityMain already in the task.
        Intent i = new Intent(getApplicationContext(), ActivityMain.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_media_category);
        // The spinner is made in code and appended to R.id.layout with centred gravity and 20 px
        // top and bottom margins.
        progressBar = new ProgressBar(this);
        // SRC_ATOP tints the indeterminate drawable in the orange text colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orangeTextColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        LinearLayout.LayoutParams lparams= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.gravity= Gravity.CENTER;
        lparams.setMargins(0, 20, 0, 20);
        progressBar.setLayoutParams(lparams);
        LinearLayout progressLayout=(LinearLayout)findViewById(R.id.layout);
        progressLayout.addView(progressBar);
        new Toolbar("Media", this).initializeView();
        itemClickListener = new RecylerViewListenerCategory() {
            @Override
            public void onClick(View view,  int position, int id, String mediaType) {
                // Offline taps show a dialog and open nothing.
                if (Connectivity.isInternetOn(getApplicationContext(), true) ) {
                    Intent intent = new Intent(getApplicationContext(), ActivityMediaList.class);
                    intent.putExtra("position", position);
                    intent.putExtra("id", id);
                    intent.putExtra("type",mediaType);
                    // position indexes categoryMediaList, which is the list the current adapter
                    // was built from.
                    intent.putExtra("name",categoryMediaList.get(position).getValue());
                    startActivity(intent);
                } else {
                    Dialogs.showMessageDialog(MediaCategory.this, "Error!", "No Internet Connection!");
                }
            }
        };
        fileTypeSelector=(CustomSwitch)findViewById(R.id.fileTypeSelector);
        initializeViews();
        // Categories load first, matching programsShown's initial false.
        createCategoryRequest();
        fileTypeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set before the request so each reply guard compares against the latest choice.
                // Example: switching on and then off quickly leaves programsShown false, so a late
                // program reply returns without touching the list.
                programsShown=isChecked;
                if (isChecked) {
                    createProgramRequest();
                } else {
                    createCategoryRequest();
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_menu,menu);
        // The shared menu resource also carries a filter item, which this screen removes.
        menu.removeItem(R.id.filter);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            Intent intent= new Intent(this,SearchMenu.class);
            // The extra follows the switch state at the moment search is tapped.
            if(programsShown){
                intent.putExtra("type","programm");
            }
            else{
                intent.putExtra("type","category");
            }
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
