/*
 * Stand-in for Android's PDF renderer, which Robolectric lacks (on a phone it is native code):
 * a shadow of android.graphics.pdf.PdfRenderer that takes the page count from the file and
 * renders blank pages. Registered for every Robolectric run in robolectric.properties.
 */
package renderer;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /** A page object: "/Type /Page", not "/Type /Pages". */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    @RealObject
    private PdfRenderer realRenderer;
    private int pageCount;
    private boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; )
            content.write(buffer, 0, read);
        String text = new String(content.toByteArray(), StandardCharsets.ISO_8859_1);
        Matcher pages = PAGE.matcher(text);
        while (pages.find())
            pageCount++;
        if (!text.startsWith("%PDF-") || pageCount == 0)
            throw new IOException("file not in PDF format or corrupted");
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    /**
     * Unlike Android, which throws IllegalStateException while an earlier page is still open, this
     * stub opens any number of pages at once.
     */
    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (closed)
            throw new IllegalStateException("Already closed");
        if (index < 0 || index >= pageCount)
            throw new IllegalArgumentException("Invalid page index");
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    /** A blank page of A4 size, in points. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            // Every page reports A4 size (595 by 842 points) whatever the file says, where Android
            // returns each page's own size.
            return 595;
        }

        @Implementation
        protected int getHeight() {
            return 842;
        }

        /**
         * Leaves the bitmap untouched, where Android draws the page into it.
         */
        @Implementation
        protected void render(android.graphics.Bitmap destination, android.graphics.Rect clip, android.graphics.Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
