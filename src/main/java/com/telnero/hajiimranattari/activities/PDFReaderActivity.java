/*
 * Opens the file named by the "pathToFile" extra as a read-only descriptor, wraps it in a
 * PdfRenderer and draws one page at a time into the ImageView, with a "page / total" label
 * underneath. onCreate opens both and shows the first page. changePage, called back from the
 * GotoPage dialog, turns a typed page number into an index. onDestroy closes the renderer before
 * its descriptor.
 */
package com.telnero.hajiimranattari.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.PdfPageGotoCallback;
import com.telnero.hajiimranattari.reusableviews.GotoPage;
import com.telnero.hajiimranattari.reusableviews.Toolbar;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF at the "pathToFile" extra one page at a time; "Go to page" jumps to the page
 * number typed in the GotoPage dialog.
 */
public class PDFReaderActivity extends AppCompatActivity implements PdfPageGotoCallback {
    private static final String LOG_TAG = PDFReaderActivity.class.getSimpleName();

    /**
     * Owned by this activity for as long as the renderer reads from it; it is closed only after
     * the renderer in onDestroy.
     */
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer renderer;
    private ImageView pageView;
    private TextView pageNumberView;

    /**
     * index counts from 0. PdfRenderer allows one open page at a time, so each page is closed
     * before this method can run again.
     */
    private void showPage(int index) {
        PdfRenderer.Page page = renderer.openPage(index);
        // The bitmap takes the page's own size, so each page may produce a bitmap of a different
        // size.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // Rendering draws onto whatever the bitmap holds, so a page without its own background
        // shows on white instead of transparent.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        pageView.setImageBitmap(bitmap);
        // Index 4 of a 12-page book shows "5 / 12".
        pageNumberView.setText((index + 1) + " / " + renderer.getPageCount());
    }

    /**
     * position is the page number as typed, counted from 1; the dialog also lets 0 through,
     * which shows the first page.
     */
    @Override
    public void changePage(int position) {
        // A typed 7 shows index 6, the seventh page.
        showPage(Math.max(position - 1, 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reader);
        File file = new File(getIntent().getStringExtra("pathToFile"));
        // The layout is set above first, because the toolbar view is looked up in it.
        new Toolbar(file.getName(), this).initializeView();
        pageView = (ImageView) findViewById(R.id.pdfPage);
        pageNumberView = (TextView) findViewById(R.id.pageNumber);
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fileDescriptor);
        } catch (IOException e) {
            Log.e(LOG_TAG, "", e);
            Toast.makeText(this, "Book could not be opened", Toast.LENGTH_SHORT).show();
            // The activity ends with renderer still null, which is why onDestroy checks each field
            // before closing it.
            finish();
            return;
        }
        showPage(0);
        findViewById(R.id.btnGotoPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page count is read on each click, and it bounds the page numbers the dialog
                // offers.
                new GotoPage(PDFReaderActivity.this, renderer.getPageCount(), PDFReaderActivity.this).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Either field is null when opening failed; the renderer goes first because it reads
            // through the descriptor.
            if (renderer != null)
                renderer.close();
            if (fileDescriptor != null)
                fileDescriptor.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "", e);
        }
    }
}
