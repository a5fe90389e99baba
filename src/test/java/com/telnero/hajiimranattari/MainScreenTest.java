/*
 * Exercises the main screen: carousel positions 0 to 4 each open one screen, the media tile
 * behaves differently without a network, and each entry of the overflow popup sends its own
 * intent. The helpers share one flow: tap scrolls to a carousel row and clicks it, opened pops the
 * next started activity's class name, and network swaps the shadow connectivity manager's active
 * network. Started intents are consumed in order from the activity shadow, so each assertion must
 * read the intent its own click produced before the next click.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.telnero.hajiimranattari.activities.AboutDI;
import com.telnero.hajiimranattari.activities.ActivityAbout;
import com.telnero.hajiimranattari.activities.ActivityDownloads;
import com.telnero.hajiimranattari.activities.ActivityMadaniRadio;
import com.telnero.hajiimranattari.activities.ActivityMain;
import com.telnero.hajiimranattari.activities.ActivityWeb;
import com.telnero.hajiimranattari.activities.Contact_Service;
import com.telnero.hajiimranattari.activities.MediaCategory;
import com.telnero.hajiimranattari.database.BeanMappers;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.serverbeans.Media;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestCase {

    /**
     * Scrolling alone does not bind the row. waitFor polls until a holder exists for that adapter
     * position, because findViewHolderForAdapterPosition returns null before layout and the click
     * would then throw.
     */
    private static void tap(ActivityMain main, int position) {
        RecyclerView carousel = (RecyclerView) main.findViewById(R.id.activityObjectCarousel);
        carousel.scrollToPosition(position);
        waitFor(() -> carousel.findViewHolderForAdapterPosition(position) != null);
        carousel.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Throws a NullPointerException when nothing was started, so it is used only where a start is
     * expected.
     */
    private static String opened(ActivityMain main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    /**
     * Passing null makes the device look offline. Callers that need to go back online keep the
     * earlier NetworkInfo and pass it in again.
     */
    private static void network(NetworkInfo network) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    @Test
    public void carouselItemsOpenTheirScreens() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Fixed mapping from position to screen: 0 media categories, 1 about, 2 downloads, 3
        // radio, 4 contact. Reordering the carousel breaks these assertions.
        tap(main, 0);
        assertEquals(MediaCategory.class.getName(), opened(main));
        tap(main, 1);
        assertEquals(ActivityAbout.class.getName(), opened(main));
        tap(main, 2);
        assertEquals(ActivityDownloads.class.getName(), opened(main));
        tap(main, 3);
        assertEquals(ActivityMadaniRadio.class.getName(), opened(main));
        tap(main, 4);
        assertEquals(Contact_Service.class.getName(), opened(main));
    }

    @Test
    public void offlineMediaShowsTheOverlayAndFollowMeToasts() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View overlay = main.findViewById(R.id.offline_layout);
        Button downloads = (Button) main.findViewById(R.id.action_btn);
        // The current active network is kept so that network(online) can restore it later in this
        // test.
        NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(null);
        // Offline, position 4 only shows a toast. Position 0 instead shows the offline overlay
        // with the downloads button hidden.
        tap(main, 4);
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        tap(main, 0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, downloads.getVisibility());
        // While still offline, retry starts nothing. Back then closes only the overlay, and the
        // activity keeps running.
        main.findViewById(R.id.retry).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(!main.isFinishing());

        // with a saved media the overlay leads to the downloads
        Application app = RuntimeEnvironment.getApplication();
        // Saves one media row through BeanMappers; the text "null" is passed where this data marks
        // an absent address. With a saved row present, the overlay shows the downloads button
        // labelled "See Your Downloads", and that button opens ActivityDownloads.
        DatabaseAdapter.addMediaData(BeanMappers.getMediaBeanFromMedia(new Media(101, "t", "u", "c", "d", "Video",
                "https://media.example/media/video/101.mp4", "null", "d", "s"), app, 0, 0));
        tap(main, 0);
        assertEquals("See Your Downloads", downloads.getText().toString());
        downloads.performClick();
        assertEquals(ActivityDownloads.class.getName(), opened(main));
        // Once the saved network is restored, retry opens MediaCategory instead of doing nothing.
        network(online);
        main.findViewById(R.id.retry).performClick();
        assertEquals(MediaCategory.class.getName(), opened(main));
    }

    @Test
    public void overflowMenuItemsSendTheirIntents() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // Each click on the menu view opens a popup. Every entry is clicked in the latest popup,
        // which is why menu.performClick comes before each entry.
        View menu = main.findViewById(R.id.menu);

        menu.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Share goes through a chooser. The ACTION_SEND intent wrapped inside it must have text
        // ending with the app's package id.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.telnero.hajiimranattari"));

        // no store app on this phone: the review shows its toast
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the review entry falls back to its toast. It is switched off again so that later entries
        // start their intents normally.
        menu.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.review).performClick();
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        menu.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.moreapp).performClick();
        // The more-apps entry opens a Google Play developer page and also dismisses its popup.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        assertTrue(!popup.isShowing());

        menu.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.donateus).performClick();
        // Donation opens ActivityWeb with the extra key set to "donation".
        Intent donate = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), donate.getComponent().getClassName());
        assertEquals("donation", donate.getStringExtra("key"));

        menu.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.aboutus).performClick();
        assertEquals(AboutDI.class.getName(), opened(main));

        menu.performClick();
        // The livecaht entry sends an ACTION_VIEW whose data is the support page address.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.livecaht).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://www.publisher.example/islam/support", chat.getDataString());
    }
}
