/*
 * Shows a paged, searchable list of media for one category or program, chosen by the launching
 * intent's "type", "id" and "name" extras. onCreate builds a MediaListView with a progress bar,
 * then fetches the filter choices and the first page. Each end-of-list event asks
 * createMediaRequest for the next page, whose response is appended to mediaList and redrawn.
 * searchRequest, refreshRequest and filterRequest each empty mediaList and set page back to 1
 * before requesting, so a new query starts at its first page. createCategoryRequest builds the
 * category arrays that filterDialog reads by index; selectedCategoryIds holds the ids sent with
 * every page request.
 */
package com.telnero.hajiimranattari.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.callback.RecyclerViewEndListener;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.reusableviews.DialogViews;
import com.telnero.hajiimranattari.reusableviews.Dialogs;
import com.telnero.hajiimranattari.reusableviews.MediaListView;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.utilities.CategoryMedia;
import com.telnero.hajiimranattari.utilities.Constants;
import com.telnero.hajiimranattari.utilities.JSON;
import com.telnero.hajiimranattari.utilities.Requests;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;
import com.telnero.hajiimranattari.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMediaList extends BaseDownloadingActivity {
    private static final String LOG_TAG = ActivityMediaList.class.getSimpleName();
    /**
     * Each screen has its own. It stops the end-of-list listener from sending a second page
     * request while one is in flight; updateMediaList() and a failed page clear it.
     */
    private boolean listLoaderStarted = false;
    /**
     * Spinner handed to MediaListView. It is hidden once a page comes back shorter than PAGE_SIZE
     * or a request fails, and shown again when a new query starts.
     */
    ProgressBar progressBar;
    TextView emptyListView;
    EditText searchEditText;
    ImageButton searchButton;
    /**
     * Filled by createCategoryRequest. Entry i matches categoryNames[i] and categorySelected[i],
     * and filterDialog relies on that to map a checked row to its id.
     */
    List<CategoryMedia> categories;
    /**
     * type picks the "category" or "program" request kind. searchKeyword starts null, is set by
     * searchRequest or cleared to empty by refreshRequest, and goes out with every page request.
     */
    String type, title, searchKeyword;
    String[] categoryNames;
    /**
     * Ids sent with each page request. It starts with the intent's "id", and filterDialog adds or
     * removes ids as rows are checked or unchecked.
     */
    List<Integer> selectedCategoryIds = new ArrayList<>();
    /**
     * Null until the category response arrives, hence the null check in clearSelectedCategoryList.
     */
    boolean[] categorySelected;
    /**
     * Page size sent with each request, and the length of a full page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Next page to request, counted from 1. It is incremented when a request is sent and
     * decremented when one fails, so a retry asks for the same page again.
     */
    private int page;
    /**
     * Every item loaded for the current query across all pages; the list view and
     * startMediaDescriptionActivity both index into it.
     */
    private List<Media> mediaList;
    /**
     * App language, read from shared preferences in onCreate and sent with each page request.
     */
    private String lang;
    private MediaListView mediaListView;
    /**
     * The latest page request. A new one cancels it, so a page of an earlier query that is still
     * on its way never joins the new query's list.
     */
    private Request<JSONObject> mediaRequest;

    /**
     * Empties the id selection and unchecks every dialog row so the two stay in step. It also
     * works before the categories have loaded, when categorySelected is still null.
     */
    private void clearSelectedCategoryList() {
        selectedCategoryIds.clear();
        if (categorySelected != null) {
            for (int i = 0; i < categorySelected.length; i++) {
                categorySelected[i] = false;
            }
        }
    }

    /**
     * Loads the filter choices from the given URL. On status 200 it rebuilds categories,
     * categoryNames and categorySelected together, all the same length and all unchecked. Any
     * other status or a parse error keeps the old arrays, and a network error is only logged.
     */
    private void createCategoryRequest(String URL) {
        Requests.createDataFetchRequest(getApplicationContext(), URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = JSON.getJSONResponseStatus(response);
                    if (200 == status) {
                        JSONArray data = JSON.getCategoriesJSONArray(response);
                        categories = JSON.getCategoryMediaBeanListFromJSONArray(data);
                        categoryNames = new String[categories.size()];
                        categorySelected = new boolean[categories.size()];
                        for (int i = 0; i < categories.size(); i++) {
                            categoryNames[i] = categories.get(i).getValue();
                            categorySelected[i] = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "", error);
            }
        });

    }

    /**
     * Requests the current page and then advances the counter. After page = 1, the first call
     * fetches page 1 and the next fetches page 2. A page that fails is asked for again at the next
     * end of the list.
     */
    private void createMediaRequest(String type) {
        if (mediaRequest != null)
            mediaRequest.cancel();
        listLoaderStarted = true;
        // The URL is built from page, PAGE_SIZE, lang, searchKeyword, selectedCategoryIds and type
        // as they are now, so a change to any of them takes effect on the next request.
        mediaRequest = Requests.createDataFetchRequest(getApplicationContext(), Constants.getMediaDataURl(page++, PAGE_SIZE, lang, searchKeyword, selectedCategoryIds, type), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = JSON.getJSONResponseStatus(response);
                    if (200 == status) {
                        JSONArray data = JSON.getMediaJSONArray(response);
                        // This local list shadows the field; the field is reached through
                        // ActivityMediaList.this.
                        List<Media> mediaList = JSON.getMediaBeanListFromJSONArray(data);
                        ActivityMediaList.this.mediaList.addAll(mediaList);
                        // updateMediaList also clears listLoaderStarted, which lets the next
                        // end-of-list event load more.
                        updateMediaList();
                        // A short page means there is no more to fetch: 7 items against a
                        // PAGE_SIZE of 20 hides the spinner. A page of exactly 20 leaves it
                        // visible until a later request returns fewer.
                        if (mediaList.size() < PAGE_SIZE)
                            progressBar.setVisibility(View.GONE);
                        // The page has already been appended, so an empty mediaList implies an
                        // empty page; the label appears only when the query has no results at all.
                        if (mediaList.size() < 1 && ActivityMediaList.this.mediaList.size() < 1) {
                            emptyListView.setVisibility(View.VISIBLE);
                        } else {
                            emptyListView.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-200 status rolls page back and clears the in-flight flag, so the
                        // next end-of-list event asks for the same page again.
                        page--;
                        listLoaderStarted = false;
                        progressBar.setVisibility(View.GONE);
                        Dialogs.showMessageDialog(ActivityMediaList.this, "Error!", "Please contact Server Administrator");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    page--;
                    listLoaderStarted = false;
                    progressBar.setVisibility(View.GONE);
                    Dialogs.showMessageDialog(ActivityMediaList.this, "Error!", "Please contact Server Administrator");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "", error);
                // A network failure rolls back the same way. The empty label is shown only when
                // nothing has loaded yet, so earlier pages stay on screen.
                page--;
                listLoaderStarted = false;
                if (ActivityMediaList.this.mediaList.isEmpty()) {
                    emptyListView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                Dialogs.showMessageDialog(ActivityMediaList.this, "Error!", "Could not connect to server. \n" +
                        "Please make sure you have internet connection.");
            }
        });
    }

    /**
     * Opens a multi-choice dialog over categoryNames, with categorySelected as the checked state.
     * Each toggle updates the flag and selectedCategoryIds together, and the positive button runs
     * filterRequest.
     */
    private void filterDialog() {
        DialogViews.showListSelectionView(ActivityMediaList.this, "Categories", categoryNames, categorySelected, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton, boolean isChecked) {
                categorySelected[whichButton] = isChecked;
                Integer id = categories.get(whichButton).getId();
                if (isChecked) {
                    selectedCategoryIds.add(id);
                } else {
                    // id is a boxed Integer, so remove(Object) removes that id by value rather
                    // than the element at that index.
                    selectedCategoryIds.remove(id);
                }
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                filterRequest();
            }
        });

    }

    /**
     * Restarts the list under the current filter: it clears the items, shows the spinner and
     * resets page to 1 before requesting. Any type other than "category" is requested as
     * "program".
     */
    private void filterRequest() {
        mediaList.clear();
        updateMediaList();
        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if (type.equals("category"))
            createMediaRequest("category");
        else
            createMediaRequest("program");
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flags of 0 hide the keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Wires up search. Tapping a field that is not yet focusable makes it focusable and replays a
     * touch, so the keyboard opens on that first tap. Both the keyboard's search action and the
     * search button run searchRequest.
     */
    private void initializeListeners() {
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchEditText.isFocusable()) {
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.setFocusable(true);
                    searchEditText.requestFocus();
                    MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                    MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
                    // A down event followed by an up event makes the EditText handle a tap as if
                    // the user had touched it, now that it can take focus.
                    searchEditText.dispatchTouchEvent(down);
                    searchEditText.dispatchTouchEvent(up);

                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and fall through
                // to default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchRequest();
                    handled = true;
                }
                return handled;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchRequest();
            }
        });
    }

    /**
     * onCreate calls this after the first requests are sent, and the listeners that use these
     * views are set right after it.
     */
    private void initializeView() {
        searchEditText = (EditText) findViewById(R.id.etSearch);
        searchButton = (ImageButton) findViewById(R.id.ibSearch);
    }

    /**
     * Drops the keyword, empties the field and the list, and reloads from page 1. The category
     * selection is kept.
     */
    private void refreshRequest() {
        searchKeyword = "";
        searchEditText.setText(searchKeyword);
        mediaList.clear();
        updateMediaList();
        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if (type.equals("category"))
            createMediaRequest("category");
        else
            createMediaRequest("program");

    }

    /**
     * Hides the keyboard, then restarts the list from page 1 with the trimmed text as keyword.
     * Blank input only shows a toast, but searchKeyword still holds the trimmed text, and later
     * page requests send it.
     */
    private void searchRequest() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus may be null; in that case a null token is passed.
        imm.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                getCurrentFocus().getWindowToken(), 0);
        searchKeyword = searchEditText.getText().toString().trim();
        // Worked through: "  abc " trims to "abc" and runs the search, while "   " trims to "" and
        // is rejected.
        if (!searchKeyword.equals("") && !searchKeyword.equals(" ")) {
            mediaList.clear();
            updateMediaList();
            progressBar.setVisibility(View.VISIBLE);
            page = 1;
            if (type.equals("category"))
                createMediaRequest("category");
            else
                createMediaRequest("program");
        } else {
            Toast.makeText(ActivityMediaList.this, "Invalid Keyword", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the detail screen for mediaList[i], passing the item and the list title. The row's
     * image is used as a shared element under the transition_name_image name. Media must be
     * Parcelable or Serializable for putExtra to take it.
     */
    private void startMediaDescriptionActivity(View view, int i) {
        Intent intent = new Intent(ActivityMediaList.this, ActivityMediaDescription.class);
        intent.putExtra("media_description_argument", mediaList.get(i));
        intent.putExtra("name", title);
        ActivityCompat.startActivity(ActivityMediaList.this,
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<View, String>(view, getString(R.string.transition_name_image))).toBundle());
    }

    /**
     * Pushes the whole list to the view and clears the in-flight flag; every reset and every
     * successful page passes through here.
     */
    private void updateMediaList() {
        mediaListView.updateList(mediaList);
        listLoaderStarted = false;
    }

    @Override
    public void onBackPressed() {
        // If the main screen is not running, it is started first so that going back leads to it.
        if (!Utilities.isActivityRunning(ActivityMediaList.this, ActivityMain.class))
            startActivity(new Intent(ActivityMediaList.this, ActivityMain.class));
        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_menu, menu);
        // This screen searches in its own field; the menu offers the categories filter.
        menu.removeItem(R.id.search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter item is handled here; every item still goes on to the base class.
        if (item.getItemId() == R.id.filter)
            filterDialog();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Initialises the shared database only when it is not already available.
        if (!DatabaseAdapter.isDatabaseAvailable())
            DatabaseAdapter.init(this);
        title = getIntent().getStringExtra("name");
        new Toolbar(title, this).initializeView();

        emptyListView = (TextView) findViewById(R.id.emptyListTextView);

        mediaList = new ArrayList<>();
        // Each new screen starts at page 1 with no keyword.
        page = 1;
        searchKeyword = null;
        lang = SharedPreferencesFunctions.getApplicationLanguage(this);
        final RecyclerViewClickListener onClickListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int i) {
                View imageView = view.findViewById(R.id.ivImage);
                startMediaDescriptionActivity(imageView, i);
            }
        };
        // Loads the next page when the end of the list is reached, unless a page request is
        // already in flight.
        RecyclerViewEndListener endListener = new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                if (!listLoaderStarted) {
                    if (type.equals("category"))
                        createMediaRequest("category");
                    else
                        createMediaRequest("program");
                }
            }
        };
        // The spinner is built in code and tinted with orangeTextColor. It is centred with
        // 20-pixel top and bottom margins, then handed to MediaListView.
        progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orangeTextColor), PorterDuff.Mode.SRC_ATOP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 20, 0, 20);
        progressBar.setLayoutParams(params);
        mediaListView = new MediaListView(this, mediaList, onClickListener, endListener, progressBar);
        mediaListView.initializeView();
        // A missing "id" extra yields 0; whatever value results joins the selection sent with
        // every page request.
        Integer id = getIntent().getIntExtra("id", 0);
        selectedCategoryIds.add(id);
        type = getIntent().getStringExtra("type");
        // type must be non-null here. "category" loads the category choices and category media;
        // any other value loads programs.
        if (type.equals("category")) {
            createCategoryRequest("https://www.org.example/medialibraryservice/category/app/4");
            createMediaRequest("category");
        } else {
            createCategoryRequest("https://www.org.example/medialibraryservice/programs/app/4");
            createMediaRequest("program");
        }
        initializeView();
        initializeListeners();

    }

}
