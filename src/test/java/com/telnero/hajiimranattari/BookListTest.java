package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnero.hajiimranattari.activities.ActivityBookList;
import com.telnero.hajiimranattari.serverbeans.Book;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

public class BookListTest extends AppTestCase {

    @Test
    public void loadsPagesAndSearchesTheBooks() {
        ActivityBookList screen = Robolectric.buildActivity(ActivityBookList.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        waitFor(() -> listSize(list) == 8);
        // An array, so the anonymous observer can increment it. Each onChanged marks one finished
        // page load.
        int[] updates = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates[0]++;
            }
        });
        // at the end the next page comes: empty, it adds nothing
        list.scrollBy(0, 100000);
        waitFor(() -> updates[0] == 1);
        // Page numbers start at 1, so the scroll to the end asked for page 2, once.
        assertEquals(1, served("reqbooks?author=13&pn=2&ps=20"));
        assertEquals(8, listSize(list));

        MediaListTest.search(screen, "patience");
        waitFor(() -> listSize(list) == 2);
        assertEquals(1, served("pn=1&ps=20&search=patience"));
        // Keeps the count so that the next wait looks only for the search's own second page.
        int shown = updates[0];
        list.scrollBy(0, 100000);
        waitFor(() -> updates[0] == shown + 1);
        assertEquals(1, served("pn=2&ps=20&search=patience"));
        assertEquals(2, listSize(list));
        MediaListTest.search(screen, " ");
        // A blank keyword is refused with a toast.
        assertEquals("Invalid Keyword", ShadowToast.getTextOfLatestToast());

        // Rows alternate with separators, so adapter position 2 is the second book of the search;
        // it carries id 5.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Book opened = (Book) shadowOf(screen).getNextStartedActivity().getSerializableExtra("book_description_argument");
        assertEquals(5, opened.getId());
    }

    @Test
    public void aFailedPageIsAskedForAgainAtTheEnd() {
        ActivityBookList screen = Robolectric.buildActivity(ActivityBookList.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.dataList);
        waitFor(() -> listSize(list) == 8);
        WebService.setDown(true);
        // With the service down, the page-2 request fails and the list shows the error dialog.
        list.scrollBy(0, 100000);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        WebService.setDown(false);
        // Scrolling away and back to the end triggers the load again. The failed page is asked for
        // a second time and still adds nothing.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitFor(() -> served("reqbooks?author=13&pn=2&ps=20") == 2);
        assertEquals(8, listSize(list));
    }

    @Test
    public void serviceDownShowsTheErrorAndTheEmptyText() {
        // Down before the screen starts, so the very first page fails.
        WebService.setDown(true);
        ActivityBookList screen = Robolectric.buildActivity(ActivityBookList.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.emptyListTextView).getVisibility() == View.VISIBLE);
        assertEquals("Could not connect to server. \nPlease make sure you have internet connection.", dialogMessage());
    }
}
