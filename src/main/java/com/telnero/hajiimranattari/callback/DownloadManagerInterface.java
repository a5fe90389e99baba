package com.telnero.hajiimranattari.callback;

/**
 * Queries and cancellation are keyed by URL, while listener registration takes the download id
 * plus the file type.
 */
public interface DownloadManagerInterface {
    void addOnDownloadCompleteListener(long id, int fileType, OnDownloadComplete onDownloadComplete);

    int cancelDownload(String url);

    String getDownloadStatus(String url);

    boolean isMediaDownloading(String url);

    long startDownload(String url, int fileType);
}
