package com.telnero.hajiimranattari.callback;

/**
 * Receives only the file type the download was registered with, not a download id or URL.
 */
public interface OnDownloadComplete {
    void onDownloadComplete(int fileType);
}
