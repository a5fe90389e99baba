/*
 * Shows a web page chosen by the "key" extra in a WebView with JavaScript enabled. onCreate maps
 * "donation", "chat" and "mureed" to fixed URLs and toolbar titles, and "news" to the "url" and
 * "title" extras. The refresh menu item reloads the same url. Back and the toolbar's navigation
 * icon both go through onBackPressed, which first starts the main screen when it is not running.
 */
package com.telnero.hajiimranattari.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.utilities.Utilities;

public class ActivityWeb extends BaseDownloadingActivity {
    WebView webView;
    /**
     * Set once in onCreate and reused by refresh; for a key outside the four handled it stays
     * null.
     */
    String url;

    @Override
    public void onBackPressed() {
        if (!Utilities.isActivityRunning(ActivityWeb.this, ActivityMain.class)) {
            Intent intent = new Intent(ActivityWeb.this, ActivityMain.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();

        // Requires an extras bundle with "key"; key is compared with equals below, so it must be
        // non-null.
        String key = intent.getExtras().getString("key");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is set only when an action bar exists. An unrecognised key gets an empty
        // title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (key.equals("donation")) {
                toolbar.setTitle("Donate to ExampleOrg");
            } else if (key.equals("chat")) {
                toolbar.setTitle("Chat");
            } else if (key.equals("mureed")) {
                toolbar.setTitle("Mureed");
            } else if (key.equals("news")) {
                String title = intent.getExtras().getString("title");
                toolbar.setTitle(title);
            } else {
                toolbar.setTitle("");
            }
            toolbar.setSubtitle("");
        }
        // The navigation icon goes through onBackPressed, so it too starts the main screen when
        // that is not running.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.website);
        webView.getSettings().setJavaScriptEnabled(true);
        if (key.equals("donation")) {
            url = "https://www.org.example/onlinedonation/";
        } else if (key.equals("chat")) {
            url = "https://www.org.example/islam/support";
        } else if (key.equals("mureed")) {
            url = "https://www.org.example/rohaniilaj/mureed?app";
        } else if (key.equals("news")) {
            url = intent.getExtras().getString("url");
        }
        webView.loadUrl(url);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reloads the url chosen in onCreate; other items go on to the base class.
        if (id == R.id.refresh) {
            webView.loadUrl(url);
        }

        return super.onOptionsItemSelected(item);
    }
}
