/*
 * Shows one of three social profile pages in an in-screen WebView, chosen by tapping its row. Each
 * tap lights that row's icon and dims the other two, then loads the page only when Connectivity
 * reports a connection; otherwise it shows a toast. The WebViewClient shows a progress dialog
 * while a page loads and dismisses it when loading ends. The first page loads at startup, and the
 * dialog is dismissed again when the screen is destroyed.
 */
package com.telnero.hajiimranattari.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.utilities.Connectivity;

public class Contact_Service extends AppCompatActivity {
    LinearLayout facebookLayout;
    LinearLayout instaLayout;
    LinearLayout twitterLayout;
    WebView webView;
    ProgressDialog progressDialog;
    ImageView facebookImage;
    ImageView twitterImage;
    ImageView instaImage;


     private void showToast(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_service);
        new Toolbar("Follow Me",this).initializeView();
        // One dialog serves every page load; it is only shown and hidden, never recreated.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(" Loading \n Please wait...");
        facebookLayout=(LinearLayout)findViewById(R.id.facebook);
        instaLayout=(LinearLayout)findViewById(R.id.insta);
        twitterLayout=(LinearLayout)findViewById(R.id.twitter);
        webView=(WebView)findViewById(R.id.web_page);
        webView.getSettings().setJavaScriptEnabled(true);
        instaImage=(ImageView)findViewById(R.id.insta_img);
        twitterImage=(ImageView)findViewById(R.id.twitter_img);
        facebookImage=(ImageView)findViewById(R.id.fb_img);

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icons switch even when offline, so the highlighted row can differ from the page
                // still on screen.
                facebookImage.setBackgroundResource(R.drawable.fb_on);
                instaImage.setBackgroundResource(R.drawable.insta_off);
                twitterImage.setBackgroundResource(R.drawable.twitter_off);
                if(Connectivity.isInternetOn(getApplicationContext(),true)) {
                    webView.loadUrl("https://www.facebook.com/exampleprofile/");

                }
                else
                {
                    showToast("No Internet Available.");

                }}

        });
        instaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookImage.setBackgroundResource(R.drawable.fb_off);
                instaImage.setBackgroundResource(R.drawable.insta_on);
                twitterImage.setBackgroundResource(R.drawable.twitter_off);
                if(Connectivity.isInternetOn(getApplicationContext(),true)) {
                    webView.loadUrl("https://www.instagram.com/exampleprofile/?hl=en");

                }
                else
                {
                    showToast("No Internet Available.");

                }}
        });
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookImage.setBackgroundResource(R.drawable.fb_off);
                instaImage.setBackgroundResource(R.drawable.insta_off);
                twitterImage.setBackgroundResource(R.drawable.t_on);
                if(Connectivity.isInternetOn(getApplicationContext(),true)) {
                    webView.loadUrl("https://twitter.com/exampleprofile?lang=en");
                }
                else
                {
                    showToast("No Internet Available.");

                }}
        });
        // Set after the click listeners but before the first loadUrl below, so the startup load
        // already shows the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any exception thrown while showing is ignored, so the load goes on without the
                // dialog.
                try {
                    progressDialog.show();
                } catch (Exception ex) {

                }



            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    // Checked first so a finish without a matching start does nothing.
                    if (progressDialog.isShowing())

                        progressDialog.dismiss();

                } catch (Exception ex) {

                }
            }

            // Load errors and single resources get no handling of their own here.
            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
       // Startup repeats the first row's click, except that the icons change only when online;
       // offline they stay as inflated and a toast shows.
       if(Connectivity.isInternetOn(getApplicationContext(),true)) {
           webView.loadUrl("https://www.facebook.com/exampleprofile/");
           facebookImage.setBackgroundResource(R.drawable.fb_on);
           instaImage.setBackgroundResource(R.drawable.insta_off);
           twitterImage.setBackgroundResource(R.drawable.twitter_off);
       }
       else
       {
           showToast("No Internet Available.");

       }

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a closing window.
        progressDialog.dismiss();
        super.onDestroy();
    }

}
