package com.telnero.hajiimranattari.activities;

import android.content.Context;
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
import com.telnero.hajiimranattari.reusableviews.BookListView;
import com.telnero.hajiimranattari.reusableviews.Dialogs;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.serverbeans.Book;
import com.telnero.hajiimranattari.utilities.Constants;
import com.telnero.hajiimranattari.utilities.JSON;
import com.telnero.hajiimranattari.utilities.Requests;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;
import com.telnero.hajiimranattari.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBookList extends BaseDownloadingActivity {
	/**
	 * Each screen has its own. It is set when a page request starts and cleared on each list
	 * update or failed page, and the end listener checks it so it does not send overlapping
	 * requests.
	 */
	private boolean listLoaderStarted = false;
	private final String LOG_TAG = getClass().getSimpleName();
	private List<Book> bookList;
	private BookListView bookListView;
	String searchKeyword;
	ImageButton searchButton;
	EditText searchEditText;
	TextView emptyListView;
	ProgressBar progressBar;

	private int page;

	/**
	 * The latest page request. A new one cancels it, so a page of an earlier query that is still on
	 * its way never joins the new query's list.
	 */
	private Request<JSONObject> bookRequest;

	private String lang;

	private static final int PAGE_SIZE = 20;

	/**
	 * This method makes a request to the server for obtaining the list of
	 * Books.
	 */
	private void createBookRequest() {
		if (bookRequest != null)
			bookRequest.cancel();
		listLoaderStarted = true;
		// page is read and then incremented, so successive calls fetch consecutive pages, e.g. 1,
		// then 2. A page that fails is asked for again at the next end of the list.
		bookRequest = Requests.createDataFetchRequest(getApplicationContext(),
				Constants.getBookDataURl(page++, PAGE_SIZE, lang, searchKeyword),
				new Response.Listener<JSONObject>() {
					
					@Override
					public void onResponse(JSONObject response) {
						try {
							//make a list of all the books received from the server and add them in the RecyclerView list
							List<Book> list = JSON.getBookBeanListFromJSONArray(JSON.getBookJSONArray(response));
							bookList.addAll(list);
							updateBookList();
							
							//if the last list is not filled to maximum capacity
							if (list.size() < PAGE_SIZE) {
								progressBar.setVisibility(View.GONE);
							}
							// The empty view shows only when nothing at all has been loaded.
							if(list.size() < 1 && bookList.size() < 1) {
								emptyListView.setVisibility(View.VISIBLE);
							} else {
								emptyListView.setVisibility(View.GONE);
							}
						} catch (JSONException error) {
							error.printStackTrace();
							page--;
							listLoaderStarted = false;
							progressBar.setVisibility(View.GONE);
							Dialogs.showMessageDialog(ActivityBookList.this, "Error!", "Please contact Server Administrator");
						}
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(LOG_TAG, "", error);
						page--;
						listLoaderStarted = false;
						if(bookList.isEmpty())
							emptyListView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						Dialogs.showMessageDialog(ActivityBookList.this, "Error!", "Could not connect to server. \nPlease make sure you have internet connection.");
					}
				});
	}

	private void initializeListeners() {
		
		//Listener which is called when Search Edit Text is touched for the first time
		searchEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tap makes the field focusable, then replays a synthetic down/up touch
				// so this same tap acts on the field like a normal touch.
				if (!searchEditText.isFocusable()) {
					searchEditText.setFocusableInTouchMode(true);
					searchEditText.setFocusable(true);
					searchEditText.requestFocus();
					MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), 
							SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
							   0, 0, 0);
					searchEditText.dispatchTouchEvent(down);
					MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), 
							SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
							   0, 0, 0);
					searchEditText.dispatchTouchEvent(up);
				}
			}
		});
		
		//Listener which is called when Enter or Search button is touched on keyboard.
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the IME search action is consumed; other actions fall through to default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchRequest();
					handled = true;
				}
				return handled;
			}
		});
		
		//Listener for Search button.
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchRequest();
			}
		});
	}

	/**
	 * Initializes the view on the Book List
	 */
	private void initializeView() {
		searchEditText = (EditText) findViewById(R.id.etSearch);
		searchButton = (ImageButton) findViewById(R.id.ibSearch);
	}

	private void refreshRequest() {
		searchKeyword = "";
		searchEditText.setText(searchKeyword);
		bookList.clear();
		updateBookList();
		progressBar.setVisibility(View.VISIBLE);
		page = 1;
		createBookRequest();
	}

	private void searchRequest() {
		InputMethodManager inputManager = (InputMethodManager)
			                                  getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus may be null, in which case a null token is passed.
		inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
				                                getCurrentFocus().getWindowToken(), 0);
		searchKeyword = searchEditText.getText().toString().trim();
		// The keyword is trimmed first, so blank input is rejected with a toast and no request is
		// sent.
		if (!searchKeyword.equals("") && !searchKeyword.equals(" ")) {
			bookList.clear();
			updateBookList();
			progressBar.setVisibility(View.VISIBLE);
			page = 1;
			createBookRequest();
		}
		else {
			Toast.makeText(this, "Invalid Keyword", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 
	 * @param v		The view of which shared transition is to be applied.(Eg. Book List Image)
	 * @param pos	The position of item in Book List whose Activity has to be started
	 */
	private void startBookDescriptionActivity(View v, int pos) {
		Intent intent = new Intent(this, ActivityBookDescription.class);
		// Passed as a Serializable; ActivityBookDescription reads it under the same key.
		intent.putExtra("book_description_argument", bookList.get(pos));
		// The tapped thumbnail becomes the shared element, matched by the transition_name_image
		// string.
		ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this,
		       new Pair<View, String>(v, getString(R.string.transition_name_image))).toBundle());
	}
	
	/**
	 * Updates the Recycler View in the Book List
	 */
	private void updateBookList() {
		bookListView.updateList(bookList);
		listLoaderStarted = false;
	}

	@Override
	public void onBackPressed() {
		if(!Utilities.isActivityRunning(this, ActivityMain.class))
			startActivity(new Intent(this, ActivityMain.class));
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		if (!DatabaseAdapter.isDatabaseAvailable())
			DatabaseAdapter.init(this);

		//set Toolbar
		Toolbar toolbar = new Toolbar("Books", this);
		toolbar.initializeView();

		emptyListView = (TextView) findViewById(R.id.emptyListTextView);

		bookList = new ArrayList<Book>();

		// The first load starts at page 1 with no keyword.
		page = 1;
		searchKeyword = null;

		lang = SharedPreferencesFunctions.getApplicationLanguage(this);
		
		//Listener used for Recycler View which is called when an item is Clicked
		RecyclerViewClickListener clickListener = new RecyclerViewClickListener() {
			@Override
			public void onClick(View view, int position) {
				View v = view.findViewById(R.id.ivImage);
				startBookDescriptionActivity(v, position);
			}
		};
		
		//Listener used for Recycler View which is called when scrolling down is stopped
		//i.e the last item in the Recycler View is visible
		RecyclerViewEndListener endListener = new RecyclerViewEndListener() {
			@Override
			public void onEndReached() {
				// Skipped while a request is pending, so scrolling to the end does not load the
				// same page twice.
				if (!listLoaderStarted)
					createBookRequest();
			}
		};

		//Progress Bar used at the bottom of Recycler View during lazy loading
		progressBar = new ProgressBar(this);
		progressBar.getIndeterminateDrawable().setColorFilter(getResources().
				                                                      getColor(R.color.orangeTextColor), PorterDuff.Mode.SRC_ATOP);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				                                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER;
		// setMargins takes raw pixels, so this is 20px above and below, not dp.
		progressParams.setMargins(0, 20, 0, 20);
		progressBar.setLayoutParams(progressParams);

		bookListView = new BookListView(this, bookList, clickListener, endListener, progressBar);
		bookListView.initializeView();
		// The first request reads only page, lang and searchKeyword, so it can go out before the
		// search views are looked up.
		createBookRequest();
		initializeView();
		// The listeners use the views found by initializeView, so this order must hold.
		initializeListeners();
	}


}
