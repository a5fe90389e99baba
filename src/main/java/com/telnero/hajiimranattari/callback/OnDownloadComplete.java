package com.telnero.hajiimranattari.callback;

/**
 * Receives only the int mediaId, not a download id or URL.
 */
public interface OnDownloadComplete {
    void onDownloadComplete(int mediaId);
}
