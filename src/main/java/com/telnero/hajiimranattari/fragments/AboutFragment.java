/*
 * Shows an about page in a WebView. It takes the bean from the fragment arguments and reads
 * header.html from the app assets. The header is joined with the bean's text and closing body and
 * html tags, and the result is loaded as one HTML string.
 */
package com.telnero.hajiimranattari.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.database.beans.AboutBean;

import java.io.IOException;
import java.io.InputStream;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, container, false);
        WebView webView = (WebView) view.findViewById(R.id.textView);
        // The arguments must hold a Serializable AboutBean under this key. Otherwise aboutBean is
        // null, and the getText call below throws.
        AboutBean aboutBean = (AboutBean) getArguments().getSerializable("about_fragment_argument");

        try {
            InputStream is = getContext().getAssets().open("header.html");
            // The buffer is sized from available(), and the single read below fills it with the
            // header bytes.
            int fileLength = is.available();
            byte[] buffer = new byte[fileLength];
            is.read(buffer);
            is.close();
            // The asset base URL lets relative links in the header, such as stylesheets or images,
            // resolve against files in the app's assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", new String(buffer) + aboutBean.getText() + "</body></html>", "text/html", "UTF-8", null);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs even when the asset read fails, so the view always comes back with a transparent
        // WebView.
        webView.setBackgroundColor(Color.TRANSPARENT);

        return view;
    }
}
