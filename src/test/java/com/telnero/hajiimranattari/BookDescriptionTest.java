/*
 * Tests the book description screen, which gets its book through its start intent. It covers
 * sharing and linking before download, the download request and its destination, the button moving
 * from Download to Cancel to Read, and the PDF reader opened from that button. Downloads are
 * finished by hand through completeDownload, so each test decides whether the file arrives. The
 * database row is expected from the moment a download starts, and to be gone after a failure or a
 * cancel.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.telnero.hajiimranattari.activities.ActivityBookDescription;
import com.telnero.hajiimranattari.activities.ActivityBookList;
import com.telnero.hajiimranattari.activities.PDFReaderActivity;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.serverbeans.Book;
import com.telnero.hajiimranattari.utilities.Constants;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookDescriptionTest extends AppTestCase {

    /**
     * The 1104, "en", 1 and the time in this book match the arguments PDF is built from below, and
     * id 4 is the key the database checks use.
     */
    static final Book BOOK = new Book(4, "Patience and Its Fruits", "Sabr", "On patience.", 1546300800000L, 3, "Book", 1104, "en", 1);
    static final String PDF = Constants.getPDFUrlForBook(1104, "en", 1, 1546300800000L);

    private static ActivityBookDescription open() {
        // The extra key has to be the one the description screen reads; BookListTest reads the
        // same key from the intent the list starts.
        Intent intent = new Intent().putExtra("book_description_argument", BOOK);
        return Robolectric.buildActivity(ActivityBookDescription.class, intent).setup().get();
    }

    private static String button(ActivityBookDescription screen) {
        return ((TextView) screen.findViewById(R.id.tvDownload)).getText().toString();
    }

    /**
     * Acts on whatever dialog was shown last, so it has to follow a tap on btnGotoPage.
     */
    private static void goTo(String page) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPageNo)).setText(page);
        dialog.findViewById(R.id.btnGo).performClick();
    }

    @Test
    public void downloadsReadsAndSharesTheBook() throws Exception {
        ActivityBookDescription screen = open();
        assertEquals("Patience and Its Fruits", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("PDF", ((TextView) screen.findViewById(R.id.tvType)).getText().toString());
        screen.findViewById(R.id.tvShareBook).performClick();
        // Before the download, sharing the book shows a dialog instead of starting an activity.
        assertEquals("Book Not Downloaded", dialogMessage());
        screen.findViewById(R.id.tvShareLink).performClick();
        // The share goes through a chooser, so the real intent is carried as its EXTRA_INTENT.
        Intent link = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PDF, link.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.tvDownload).performClick();
        assertEquals("Cancel", button(screen));
        // The screen maps each URL to its DownloadManager id, and that id finds the queued request
        // in the shadow manager.
        long id = screen.getDownloadRefrenceFromUrl(PDF);
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file name is formed from the 1104 and the 1 that the URL was built from, under the
        // app's book folder.
        assertEquals(Constants.BOOK_DATA_PATH + "/1104-1.pdf", shadowOf(shadowOf(manager).getRequest(id)).getDestination().getPath());
        // The row is written when the download starts, not when it ends.
        assertNotNull(DatabaseAdapter.getBookBeanFromNo(4));
        // Writes the file served for the URL and then broadcasts completion, which turns the
        // button to Read.
        File file = completeDownload(screen, id, true);
        assertEquals("Read", button(screen));

        screen.findViewById(R.id.tvShareBook).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Once downloaded, the book is shared as a file URI.
        assertEquals(Uri.parse("file://" + file.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.tvDownload).performClick();
        // With the file present, the same button opens the reader with the saved path instead of
        // downloading again.
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(file.getPath(), read.getStringExtra("pathToFile"));

        // the reader: page 1 of the three, the jump, and the dialog's checks in Urdu
        PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class, read).setup().get();
        TextView pageNumber = (TextView) reader.findViewById(R.id.pageNumber);
        // The reader shows the current page over the page count, counting from 1; the served file
        // reads as three pages.
        assertEquals("1 / 3", pageNumber.getText().toString());
        reader.findViewById(R.id.btnGotoPage).performClick();
        // An empty entry, a non-number and a page past the end each show a toast and leave the
        // page unchanged, as the later check of the page number confirms.
        goTo("");
        assertEquals("\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u0635\u0641\u062d\u06c1 \u0646\u0645\u0628\u0631 \u0644\u06a9\u06be\u0626\u06d2\u06d4", ShadowToast.getTextOfLatestToast());
        goTo("two");
        assertEquals("\u0635\u0641\u062d\u06c1 \u0646\u0645\u0628\u0631 \u062f\u0631\u0633\u062a \u0646\u06c1\u06cc\u06ba \u06c1\u06d2\u06d4", ShadowToast.getTextOfLatestToast());
        goTo("9");
        assertEquals("\u0627\u0633 \u062d\u0635\u0651\u06d2 \u0645\u06cc\u06ba \u062f\u0631\u062c \u06a9\u0631\u062f\u06c1 \u0635\u0641\u062d\u06c1 \u0633\u06d2 \u06a9\u0645 \u0635\u0641\u062d\u0627\u062a \u06c1\u06cc\u06ba\u06d4", ShadowToast.getTextOfLatestToast());
        assertEquals("1 / 3", pageNumber.getText().toString());
        goTo("3");
        // A valid number moves the reader, here to the last page.
        assertEquals("3 / 3", pageNumber.getText().toString());
    }

    @Test
    public void failedDownloadAndCancelDeleteTheRow() throws Exception {
        ActivityBookDescription screen = open();
        screen.findViewById(R.id.tvDownload).performClick();
        // Completing without writing the file is taken as a failed download.
        completeDownload(screen, screen.getDownloadRefrenceFromUrl(PDF), false);
        assertEquals("Book Could not be downloaded", dialogMessage());
        // The failure removes the row that was written when the download began.
        assertNull(DatabaseAdapter.getBookBeanFromNo(4));
        assertEquals("Download", button(screen));

        // A fresh download writes the row again. The second tap, now on Cancel, removes the row
        // and restores the button.
        screen.findViewById(R.id.tvDownload).performClick();
        assertNotNull(DatabaseAdapter.getBookBeanFromNo(4));
        screen.findViewById(R.id.tvDownload).performClick();
        assertNull(DatabaseAdapter.getBookBeanFromNo(4));
        assertEquals("Download", button(screen));
    }

    @Test
    public void backWithoutTheMainScreenOpensTheBookList() {
        ActivityBookDescription screen = open();
        // Opened with nothing before it, the screen sends back to the book list.
        screen.onBackPressed();
        assertEquals(ActivityBookList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
