/*
 * Tests the paged media list and the cross-category search screen against the web service. A list
 * opens with an id, type "category" and a name. Its first page brings 20 rows, and scrolling to
 * the end asks for the next page, which adds 6 rows for 26 in all. Other tests cover retrying a
 * failed page, dropping a page once a search has replaced its query, a reply from a destroyed list
 * landing while a new list is created, category filtering, keyword checks, row reuse and a service
 * outage. search types a keyword into the focused field and presses the search button.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.telnero.hajiimranattari.activities.ActivityMediaDescription;
import com.telnero.hajiimranattari.activities.ActivityMediaList;
import com.telnero.hajiimranattari.activities.SearchMenu;
import com.telnero.hajiimranattari.adapters.MediaListAdapter;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.volley.VolleySingleton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

public class MediaListTest extends AppTestCase {

    /**
     * Returns the unbuilt controller so a test can drive the lifecycle step by step; open runs
     * setup for the usual case.
     */
    private static ActivityController<ActivityMediaList> listScreen(int id, String name) {
        Intent intent = new Intent().putExtra("id", id).putExtra("type", "category").putExtra("name", name);
        return Robolectric.buildActivity(ActivityMediaList.class, intent);
    }

    private static ActivityMediaList open(int id, String name) {
        return listScreen(id, name).setup().get();
    }

    static void search(android.app.Activity screen, String keyword) {
        EditText field = (EditText) screen.findViewById(R.id.etSearch);
        // the user types into the field: it has the focus
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(keyword);
        screen.findViewById(R.id.ibSearch).performClick();
    }

    @Test
    public void showsPageOneThenTheNextAtTheEnd() {
        ActivityMediaList screen = open(1, "Lectures");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        waitFor(() -> listSize(list) == 20);
        // served must match both the pn=1&ps=20 and catids=1 fragments exactly once.
        assertEquals(1, served("pn=1&ps=20", "catids=1"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityMediaDescription.class.getName(), opened.getComponent().getClassName());
        // The row's Media travels as a Serializable extra: id 101, together with the list's name.
        assertEquals(101, ((Media) opened.getSerializableExtra("media_description_argument")).getId());
        assertEquals("Lectures", opened.getStringExtra("name"));

        // A large scroll reaches the end of the list and asks for the next page. 26 rows means 6
        // came from page 2.
        list.scrollBy(0, 100000);
        waitFor(() -> listSize(list) == 26);
        assertEquals(1, served("pn=2&ps=20", "catids=1"));
    }

    @Test
    public void aFailedPageIsAskedForAgainAtTheEnd() {
        ActivityMediaList screen = open(1, "Lectures");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        waitFor(() -> listSize(list) == 20);
        // With the service down, the end-of-list page fails and shows the connect error dialog.
        WebService.setDown(true);
        list.scrollBy(0, 100000);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Could not connect to server. \nPlease make sure you have internet connection.", dialogMessage());

        WebService.setDown(false);
        // the user moves the list a little and back to its end
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitFor(() -> listSize(list) == 26);
        assertEquals(2, served("pn=2&ps=20", "catids=1"));
    }

    @Test
    public void aSearchDropsThePageOfTheEarlierQueryStillOnItsWay() {
        ActivityMediaList screen = open(1, "Lectures");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        waitFor(() -> listSize(list) == 20);
        List<String> finished = new CopyOnWriteArrayList<>();
        // The finished listener records the URL of every request that ends, so the wait below can
        // count requests that never reach the list.
        VolleySingleton.getInstance(screen).getRequestQueue().addRequestFinishedListener(request -> finished.add(request.getUrl()));
        // page 2 is asked for, and the search comes before its reply
        list.scrollBy(0, 100000);
        search(screen, "prayer");
        // Two catids=1 requests must have ended: page one, and page 2 still on its way when the
        // search ran. The list must then hold only the 2 search rows, so page 2 was not appended.
        waitFor(() -> finished.stream().filter(url -> url.contains("catids=1")).count() >= 2);
        assertEquals(2, listSize(list));
    }

    @Test
    public void aNewListKeepsItsFirstPageWhenAnEarlierListsReplyLandsMeanwhile() throws InterruptedException {
        ActivityController<ActivityMediaList> earlier = listScreen(1, "Lectures").setup();
        RecyclerView earlierList = (RecyclerView) earlier.get().findViewById(R.id.dataList);
        waitFor(() -> listSize(earlierList) == 20);
        RequestQueue queue = VolleySingleton.getInstance(earlier.get()).getRequestQueue();
        CountDownLatch pageTwoHandedOn = new CountDownLatch(1);
        // Counts down when page 2's network dispatch finishes, that is, once its reply is parsed
        // and waits for delivery on the main thread.
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED && request.getUrl().contains("pn=2"))
                pageTwoHandedOn.countDown();
        });
        // page 2 is asked for, the user goes back, and its reply waits for the main thread
        earlierList.scrollBy(0, 100000);
        // The earlier screen is destroyed before its page-2 reply is delivered.
        earlier.pause().stop().destroy();
        assertTrue(pageTwoHandedOn.await(10, TimeUnit.SECONDS));
        // the new list's page 1 stays on its way until the new screen has had its first layout, and
        // the earlier list's reply is handed on as the new screen is created
        queue.stop();
        ActivityController<ActivityMediaList> controller = listScreen(2, "Questions and Answers").create();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityMediaList screen = controller.start().postCreate(null).resume().visible().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        queue.start();
        waitFor(() -> listSize(list) > 0 || screen.findViewById(R.id.emptyListTextView).getVisibility() == View.VISIBLE);
        // 3 is the count the first page of list 2 gives in filtersByCategoriesAndSearches, so the
        // earlier list's 6 rows were not added here.
        assertEquals(3, listSize(list));
    }

    @Test
    public void filtersByCategoriesAndSearches() {
        ActivityMediaList screen = open(2, "Questions and Answers");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        waitFor(() -> listSize(list) == 3);

        shadowOf(screen).clickMenuItem(R.id.filter);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the filter dialog is checked and confirmed. The query then carries catids=2,3,
        // and the list grows from 3 to 5.
        filter.getListView().performItemClick(null, 2, 2);
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> listSize(list) == 5);
        assertEquals(1, served("pn=1&ps=20&catids=2,3"));

        search(screen, "prayer");
        waitFor(() -> listSize(list) == 2);
        assertEquals(1, served("pn=1&ps=20&search=prayer&catids=2,3"));
        // A blank keyword shows a toast and leaves the 2 rows; a keyword with no match shows the
        // empty text with 0 rows.
        search(screen, "  ");
        assertEquals("Invalid Keyword", ShadowToast.getTextOfLatestToast());
        assertEquals(2, listSize(list));
        search(screen, "zzzz");
        waitFor(() -> screen.findViewById(R.id.emptyListTextView).getVisibility() == View.VISIBLE);
        assertEquals(0, listSize(list));
    }

    @Test
    public void searchWithTheFieldUntouchedAsksForAKeyword() {
        ActivityMediaList screen = open(1, "Lectures");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        waitFor(() -> listSize(list) == 20);
        // Pressing search with the field untouched is handled like a blank keyword, and the 20
        // rows stay.
        screen.findViewById(R.id.ibSearch).performClick();
        assertEquals("Invalid Keyword", ShadowToast.getTextOfLatestToast());
        assertEquals(20, listSize(list));
    }

    @Test
    public void aReusedRowShowsTheCategoryOfItsNextMedia() {
        ActivityMediaList screen = open(2, "Questions and Answers");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        waitFor(() -> listSize(list) == 3);
        MediaListAdapter adapter = (MediaListAdapter) list.getAdapter();
        // A holder made directly is bound to position 4 and then to 0, as a recycled row would be.
        // Its category view must go from INVISIBLE back to VISIBLE with position 0's category, so
        // binding has to set the visibility both ways.
        MediaListAdapter.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 4);
        assertEquals(View.INVISIBLE, row.getCategory().getVisibility());
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.getCategory().getVisibility());
        assertEquals("Questions and Answers", row.getCategory().getText().toString());
    }

    @Test
    public void serviceDownShowsTheErrorAndTheEmptyText() {
        // During an outage, both the empty text and the connect error dialog appear.
        WebService.setDown(true);
        ActivityMediaList screen = open(1, "Lectures");
        waitFor(() -> screen.findViewById(R.id.emptyListTextView).getVisibility() == View.VISIBLE);
        assertEquals("Could not connect to server. \nPlease make sure you have internet connection.", dialogMessage());
    }

    @Test
    public void searchMenuFindsMediaAcrossCategories() {
        // SearchMenu with type category searches all media. The request must contain /allmedia/,
        // stype=cat and the keyword, and the first of its 4 rows opens media 103.
        SearchMenu screen = Robolectric.buildActivity(SearchMenu.class, new Intent().putExtra("type", "category")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        search(screen, "  ");
        assertEquals("Invalid Keyword", ShadowToast.getTextOfLatestToast());

        search(screen, "prayer");
        waitFor(() -> listSize(list) == 4);
        assertEquals(1, served("/allmedia/", "stype=cat", "search=prayer"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Media opened = (Media) shadowOf(screen).getNextStartedActivity().getSerializableExtra("media_description_argument");
        assertEquals(103, opened.getId());
    }
}
