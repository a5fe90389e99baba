/*
 * Checks the two web screens. ActivityWeb maps its "key" extra to a page and a toolbar title.
 * donation, chat and mureed load fixed pages with fixed titles, while news loads the url and title
 * passed in. Refresh reloads the intent's url even after the view has moved elsewhere. For
 * Contact_Service, each tab loads its profile page and swaps the on and off icons, and while
 * offline a tap only shows a toast.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telnero.hajiimranattari.activities.ActivityWeb;
import com.telnero.hajiimranattari.activities.Contact_Service;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WebPagesTest extends AppTestCase {

    private static ActivityWeb open(String key, String title) {
        // Every intent carries the same news url. Only the news key is expected to load it, and
        // the others load their own pages.
        Intent intent = new Intent().putExtra("key", key).putExtra("title", title).putExtra("url", "https://www.org.example/news/7");
        return Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
    }

    private static String loaded(ActivityWeb page) {
        // The shadow reports the last loadUrl call and nothing about rendering.
        return shadowOf((WebView) page.findViewById(R.id.website)).getLastLoadedUrl();
    }

    private static String title(ActivityWeb page) {
        return ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void webPagesLoadTheirUrlsWithTheirTitlesAndRefresh() {
        // With a null title, the toolbar title comes from the key alone.
        ActivityWeb page = open("donation", null);
        assertEquals("https://www.org.example/onlinedonation/", loaded(page));
        assertEquals("Donate to ExampleOrg", title(page));
        page = open("chat", null);
        assertEquals("https://www.org.example/islam/support", loaded(page));
        assertEquals("Chat", title(page));
        page = open("mureed", null);
        assertEquals("https://www.org.example/rohaniilaj/mureed?app", loaded(page));
        assertEquals("Mureed", title(page));
        page = open("news", "Gathering tonight");
        assertEquals("https://www.org.example/news/7", loaded(page));
        assertEquals("Gathering tonight", title(page));

        ((WebView) page.findViewById(R.id.website)).loadUrl("https://www.org.example/elsewhere");
        shadowOf(page).clickMenuItem(R.id.refresh);
        assertEquals("https://www.org.example/news/7", loaded(page));
    }

    private static int icon(Contact_Service screen, int id) {
        // The icon is identified by the resource id its background drawable was loaded from.
        return shadowOf(((ImageView) screen.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void followMeTabsLoadTheirPagesAndSwitchIcons() {
        Contact_Service screen = Robolectric.buildActivity(Contact_Service.class).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.web_page);
        assertEquals("https://www.facebook.com/exampleprofile/", shadowOf(web).getLastLoadedUrl());
        // The Facebook tab is loaded and lit on start.
        assertEquals(R.drawable.fb_on, icon(screen, R.id.fb_img));

        screen.findViewById(R.id.insta).performClick();
        assertEquals("https://www.instagram.com/exampleprofile/?hl=en", shadowOf(web).getLastLoadedUrl());
        assertEquals(R.drawable.insta_on, icon(screen, R.id.insta_img));
        // Selecting a tab also turns the previously lit icon off.
        assertEquals(R.drawable.fb_off, icon(screen, R.id.fb_img));
        screen.findViewById(R.id.twitter).performClick();
        assertEquals("https://twitter.com/exampleprofile?lang=en", shadowOf(web).getLastLoadedUrl());
        assertEquals(R.drawable.t_on, icon(screen, R.id.twitter_img));
        assertEquals(R.drawable.insta_off, icon(screen, R.id.insta_img));

        // A null active network makes the screen see no connection from here on.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.facebook).performClick();
        assertEquals("No Internet Available.", ShadowToast.getTextOfLatestToast());
        // The url is unchanged, so no page was loaded while offline.
        assertEquals("https://twitter.com/exampleprofile?lang=en", shadowOf(web).getLastLoadedUrl());
    }
}
