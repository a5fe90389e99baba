/*
 * Tests the media category screen. Its list first shows three categories; checking the selector
 * switches it to two programs; a tapped row opens a media list with the row's position, id, type
 * and name. loadedList is the sync point: it waits until the adapter holds the expected count and
 * that many rows are laid out, so row lookups after it find bound holders. Other tests cover
 * cached program replies, an adapter swapped in for titles mode, a service outage, an offline tap,
 * and thumbnails reused from their files after the Volley singleton is cleared.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.hajiimranattari.activities.ActivityMediaList;
import com.telnero.hajiimranattari.activities.MediaCategory;
import com.telnero.hajiimranattari.activities.SearchMenu;
import com.telnero.hajiimranattari.adapters.MediaCategoryAdapter;
import com.telnero.hajiimranattari.view.CustomSwitch;
import com.telnero.hajiimranattari.volley.VolleySingleton;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

public class MediaCategoryTest extends AppTestCase {

    /**
     * Waiting on getItemCount and getChildCount together rejects the adapter of the previous mode
     * and rows that are not laid out yet. A size larger than fits on screen would never satisfy
     * the wait.
     */
    private static RecyclerView loadedList(MediaCategory screen, int size) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == size && list.getChildCount() == size);
        return list;
    }

    /**
     * Throws if the position has no bound holder, so callers go through loadedList first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listsCategoriesThenProgramsAndOpensTheTappedOne() {
        MediaCategory screen = Robolectric.buildActivity(MediaCategory.class).setup().get();
        RecyclerView list = loadedList(screen, 3);
        assertEquals("Lectures", titleAt(list, 0));
        // In category mode, search sends type "category"; after the switch to programs, the same
        // menu item sends "programm".
        shadowOf(screen).clickMenuItem(R.id.search);
        assertEquals("category", shadowOf(screen).getNextStartedActivity().getStringExtra("type"));

        ((CustomSwitch) screen.findViewById(R.id.fileTypeSelector)).setChecked(true);
        list = loadedList(screen, 2);
        assertEquals("Evening Reminders", titleAt(list, 1));
        row(list, 1).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityMediaList.class.getName(), opened.getComponent().getClassName());
        // The second program goes out with position 1 but id 12, so the extras keep the list index
        // apart from the media id.
        assertEquals(1, opened.getIntExtra("position", -1));
        assertEquals(12, opened.getIntExtra("id", -1));
        assertEquals("program", opened.getStringExtra("type"));
        assertEquals("Evening Reminders", opened.getStringExtra("name"));
        shadowOf(screen).clickMenuItem(R.id.search);
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchMenu.class.getName(), opened.getComponent().getClassName());
        assertEquals("programm", opened.getStringExtra("type"));
    }

    @Test
    public void programsComeFromTheCacheWithinMinutesOfTheirReply() throws Exception {
        // the images are saved from an earlier run: none is fetched, and no save empties Volley's cache
        File thumbs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "mediathumbs");
        thumbs.mkdirs();
        for (String id : new String[]{"1", "2", "3", "11", "12"})
            new File(thumbs, "thumb_" + id + ".png").createNewFile();
        MediaCategory screen = Robolectric.buildActivity(MediaCategory.class).setup().get();
        CustomSwitch selector = (CustomSwitch) screen.findViewById(R.id.fileTypeSelector);
        loadedList(screen, 3);
        // Toggling programs, categories, programs shows programs twice, yet served must report a
        // single request for the programs path, so the second showing comes from Volley's cache.
        for (boolean checked : new boolean[]{true, false, true}) {
            selector.setChecked(checked);
            loadedList(screen, checked ? 2 : 3);
        }
        assertEquals(1, served("/medialibraryservice/programs/app/4"));
    }

    @Test
    public void titlesModeListsItsTitlesAndReportsTheTappedOne() {
        MediaCategory screen = Robolectric.buildActivity(MediaCategory.class).setup().get();
        RecyclerView list = loadedList(screen, 3);
        // A one-slot array lets the lambda record the click, since a lambda may only capture
        // effectively final locals.
        String[] tapped = new String[1];
        // The replacement adapter takes titles, a parallel int array and the key "category". A
        // click on row 1 must reach the listener as "1 1 category".
        list.setAdapter(new MediaCategoryAdapter(screen, (view, position, id, key) -> tapped[0] = position + " " + id + " " + key,
                new String[]{"Lectures", "Poetry"}, new int[]{0, 0}, "category"));
        list = loadedList(screen, 2);
        assertEquals("Poetry", titleAt(list, 1));
        row(list, 1).performClick();
        assertEquals("1 1 category", tapped[0]);
    }

    @Test
    public void serviceDownStopsTheSpinnerAndShowsTheError() {
        // With setDown(true), the screen must hide its spinner, taken as the layout's last child,
        // and show the connect error in a dialog.
        WebService.setDown(true);
        MediaCategory screen = Robolectric.buildActivity(MediaCategory.class).setup().get();
        ViewGroup layout = (ViewGroup) screen.findViewById(R.id.layout);
        View spinner = layout.getChildAt(layout.getChildCount() - 1);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals("Could not connect to server. \nPlease make sure you have internet connection.", dialogMessage());
    }

    @Test
    public void offlineTapShowsTheDialog() {
        MediaCategory screen = Robolectric.buildActivity(MediaCategory.class).setup().get();
        RecyclerView list = loadedList(screen, 3);
        // The network is removed only after the list has loaded, so the tap itself meets the
        // offline check and nothing is started.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(list, 0).performClick();

        assertEquals("No Internet Connection!", dialogMessage());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void thumbnailIsFetchedOnceSavedThenReadFromItsFile() throws Exception {
        MediaCategory screen = Robolectric.buildActivity(MediaCategory.class).setup().get();
        loadedList(screen, 3);
        File saved = new File(screen.getExternalFilesDir(null), "mediathumbs/thumb_1.png");
        // The first screen fetches the image once and writes it to mediathumbs/thumb_1.png;
        // waitFor holds until the file exists.
        waitFor(saved::exists);
        assertEquals(1, served("/apps/63/1.png"));

        // a new process: nothing in Volley's memory
        clearStatic(VolleySingleton.class, "instance");
        screen = Robolectric.buildActivity(MediaCategory.class).setup().get();
        ImageView image = (ImageView) row(loadedList(screen, 3), 0).findViewById(R.id.cat_img);
        // set as the row is bound: a fetch would show it only when the reply comes
        assertNotEquals(null, image.getDrawable());
        // served is still 1 for the image, so the drawable came from the saved file, not from a
        // second fetch.
        assertEquals(1, served("/apps/63/1.png"));
    }
}
