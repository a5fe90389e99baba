/*
 * Home screen: a carousel whose positions open the media, introduction, downloads, radio and
 * follow-me screens, plus an overflow popup with share, review, more-apps, donate, about and
 * support entries. The media entry goes through startInternetActivity, which opens the screen when
 * online. When offline it shows offlineLayout with a retry button, and also a downloads button
 * when saved media exist. Back and onResume both hide that offline panel again. onCreate readies
 * the database before any count query can run.
 */
package com.telnero.hajiimranattari.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.RecyclerViewClickListener;
import com.telnero.hajiimranattari.carousel.ViewCarouselBean;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.reusableviews.ActivityViewCarousel;
import com.telnero.hajiimranattari.utilities.Connectivity;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityMain extends BaseDownloadingActivity {


    RelativeLayout offlineLayout;
    ImageView offlineImage;
    Button actionButton;
    Button retryButton;
    TextView errorText;
    /**
     * Shared by the click handlers, each of which replaces it before starting.
     */
    Intent intent;

    private static final String LOG_TAG = ActivityMain.class.getSimpleName();

    private SlidingRootNav slidingRootNav;


    /**
     * When online it just starts classTo. Offline, it shows the overlay panel, choosing its
     * message and buttons from how many media items are saved. Retry always targets MediaCategory
     * and succeeds only once a connection is back.
     */
    private void startInternetActivity(ActivityMain activity, Class<?> classTo) {
        if (Connectivity.isInternetOn(activity, true)) {
            activity.startActivity(classTo);
        } else {
            activity.offlineLayout.setVisibility(View.VISIBLE);
            // With nothing saved there is nothing to watch offline, so the action button is hidden
            // and only retry stays.
            if (DatabaseAdapter.getMediaBeanCount() == 0) {
                errorText.setText("The next time you're online, try saving some Media that you can watch without an Internet connection");
                activity.actionButton.setVisibility(View.GONE);
                activity.retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Connectivity.isInternetOn(getApplicationContext(), false)) {
                            startActivity(MediaCategory.class);
                        }
                    }
                });
            } else {
                errorText.setText("Watch downloads without a connection");
                activity.actionButton.setText("See Your Downloads");
                activity.actionButton.setVisibility(View.VISIBLE);
                activity.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ActivityDownloads.class);
                    }
                });
                activity.retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Connectivity.isInternetOn(getApplicationContext(), false)) {
                            startActivity(MediaCategory.class);
                        }
                    }
                });
            }
        }


    }

    private void updateViewForLanguage() {
        ImageView dialogFlag = (ImageView) findViewById(R.id.introductionImage);

        String lang = SharedPreferencesFunctions.getApplicationLanguage(this);
    }


    /**
     * Builds a GET request for the store version of this package. Its success listener toasts the
     * version only when the response says status is true and has a version field. Its error
     * listener toasts a generic message.
     */
    public void checkupodate()
    {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                "http://carreto.pt/tools/android-store-version/?package=" + getPackageName(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try
                {
                    // Responses missing either field, or with status false, are ignored, and JSON
                    // read errors are swallowed.
                    if (response != null && response.has("status") && response.getBoolean("status") && response.has("version"))
                    {
                        Toast.makeText(getApplicationContext(),response.getString("version").toString(),Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e){
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"errors",Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Opens this app's store page through a market URI, showing a toast if no installed app can
     * handle it.
     */
    public void  launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes the offline panel and leaves the screen only when the panel is already
        // hidden.
        if (offlineLayout.getVisibility() == View.VISIBLE) {
            offlineLayout.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (!DatabaseAdapter.isDatabaseAvailable()) {
            DatabaseAdapter.init(this);
        }

        checkupodate();

        offlineLayout = (RelativeLayout) findViewById(R.id.offline_layout);
        offlineImage = (ImageView) findViewById(R.id.offline_img);
        actionButton = (Button) findViewById(R.id.action_btn);
        errorText = (TextView) findViewById(R.id.error_text);
        retryButton = (Button) findViewById(R.id.retry);
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);

            }
        });
        // The list order defines the carousel positions used by the click switch: 0 Media, 1
        // Introduction, 2 Downloaded Items, 3 Radio, 4 Follow Me.
        List<ViewCarouselBean> beanList = new ArrayList<>();
        beanList.add(new ViewCarouselBean(R.drawable.media_icon, "Media"));
        beanList.add(new ViewCarouselBean(R.drawable.intro_icon, "Introduction"));
        beanList.add(new ViewCarouselBean(R.drawable.ic_download, "Downloaded Items"));
        beanList.add(new ViewCarouselBean(R.drawable.ic_radio, "Radio"));
        beanList.add(new ViewCarouselBean(R.drawable.live_chat, "Follow Me"));

        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Only Media (0) and Follow Me (4) check connectivity; Introduction, Downloads and
                // Radio open directly, and Radio makes its own network check.
                switch (position)
                {
                    case 0: {
                        startInternetActivity(ActivityMain.this, MediaCategory.class);
                        break;
                    }
                    case 1: {

                        intent = new Intent(getApplicationContext(), ActivityAbout.class);
                        startActivity(intent);
                        break;
                    }
                    case 2: {
                        startActivity(ActivityDownloads.class);
                        break;
                    }
                    case 3: {
                        startActivity(ActivityMadaniRadio.class);
                        break;
                    }

                    case 4: {


                        // Follow Me needs a connection; when offline, a toast is shown instead of
                        // starting the screen.
                        if (Connectivity.isInternetOn(getApplicationContext(), true)) {
                            startActivity(Contact_Service.class);
                        }
                        else {
                            Toast.makeText(getApplicationContext(),"Please check your internet connection and try again",Toast.LENGTH_SHORT).show();
                        }


                        break;
                    }
                    // Cases 5 and 6 open the same web screen and tell it what to load through the
                    // "key" extra, "chat" or "donation".
                    case 5:
                    {

                        intent=new Intent(getApplicationContext(),ActivityWeb.class);
                        intent.putExtra("key","chat");
                        startActivity(intent);


                        break;
                    }
                    case 6:
                    {
                        intent=new Intent(getApplicationContext(),ActivityWeb.class);
                        intent.putExtra("key","donation");
                        startActivity(intent);
                        break;
                    }

                    default:{

                    }


                }
            }
        };

        //initialize view carousel
        ActivityViewCarousel carousel = new ActivityViewCarousel(this, beanList, listener);
        carousel.initializeView();
        updateViewForLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning while online hides any offline panel left from before; while still offline the
        // panel stays as it was.
        if (Connectivity.isInternetOn(getApplicationContext(), true)) {
            offlineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Overload that wraps a class in an explicit intent; the carousel and the offline buttons use
     * it.
     */
    public void startActivity(Class<?> classTo) {
        startActivity(new Intent(this, classTo));
    }

    /**
     * If no app can open the URL, a toast replaces the crash and the stack trace is printed.
     */
    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application can handle this request."
                    + " Please install a web browser or check your URL.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Inflates a new popup on each call and anchors it under the menu view, shifted by (-40, 18)
     * pixels. Being focusable lets outside touches and back dismiss it, and every entry handler
     * dismisses it before acting.
     */
    public void showPopup(View view) {
        final PopupWindow popupWindow = new PopupWindow(ActivityMain.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.custom_menu, null);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(v);
        popupWindow.showAsDropDown(view, -40, 18);
        View shareLayout = v.findViewById(R.id.share);
        View reviewLayout = v.findViewById(R.id.review);
        View moreApp = v.findViewById(R.id.moreapp);
        View donate = v.findViewById(R.id.donateus);
        View aboutus = v.findViewById(R.id.aboutus);
        View livrechat = v.findViewById(R.id.livecaht);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is the app title followed by a store link built from this
                // package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Sample Lectures Application" + "\n\n" +"https://play.google.com/store/apps/details?id="+getPackageName());
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Lectures Application");
                intent = Intent.createChooser(sendIntent, "Sample Lectures Application");
                // The chooser intent replaces the shared field, so later handlers see it
                // overwritten.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });


        reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                launchMarket();


            }
        });
        moreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID_PLACEHOLDER");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });


        donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                intent=new Intent(getApplicationContext(),ActivityWeb.class);
                intent.putExtra("key","donation");
                startActivity(intent);
            }
        });

        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                intent=new Intent(getApplicationContext(),AboutDI.class);
                startActivity(intent);



            }
        });
        livrechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                popupWindow.dismiss();
                openWebPage("https://www.publisher.example/islam/support");
            }
        });


    }


}
