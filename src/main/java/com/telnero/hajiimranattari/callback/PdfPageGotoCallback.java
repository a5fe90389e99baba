/*
 * Callback asking its implementer to move to the given page position.
 */
package com.telnero.hajiimranattari.callback;

public interface PdfPageGotoCallback {
    void changePage(int position);
}
