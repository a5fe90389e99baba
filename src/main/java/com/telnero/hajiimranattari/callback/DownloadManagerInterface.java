package com.telnero.hajiimranattari.callback;

/**
 * Queries and cancellation are keyed by URL, while listener registration takes a long id plus a
 * mediaId.
 */
public interface DownloadManagerInterface {
    void addOnDownloadCompleteListener(long id, int mediaId, OnDownloadComplete onDownloadComplete);

    int cancelDownload(String url);

    String getDownloadStatus(String url);

    boolean isMediaDownloading(String url);

    long startDownload(String url, int mediaId);
}
