/*
 * Wraps the system DownloadManager to start, cancel and query downloads of audio, video and book
 * files, keeping a static map from each file's name without extension to its download id so
 * callers can work by url instead of id. initDownloadManager must run before getDownloadManager
 * returns an instance. startDownload fills the map, the cancel and remove methods take entries
 * out, and the status calls translate system status codes into the Constants strings.
 */
package com.telnero.hajiimranattari.utilities;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telnero.hajiimranattari.volley.Thumbnail;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaDownloadManager {
    private static final String LOG_TAG = MediaDownloadManager.class.getSimpleName();

    /**
     * Set only by initDownloadManager; getDownloadManager returns null until then, and each init
     * call replaces the instance.
     */
    private static MediaDownloadManager mediaDownloadManager;
    private DownloadManager downloadManager;

    private MediaDownloadManager(Context context) {

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

    }


    /**
     * Static and concurrent, so it is shared by every instance and survives re-initialisation; its
     * weakly consistent iterators let the loops below remove entries mid-iteration without
     * ConcurrentModificationException.
     */
    private static final Map<String, Long> downloadRefrenceQueue = new ConcurrentHashMap<String, Long>();


    private String checkStatus(Cursor c) {
        String statusText = "";
        String filename = "";
        String localFilename = "";

        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = c.getInt(columnIndex);
        columnIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
        int reason = c.getInt(columnIndex);
        columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
        localFilename = c.getString(columnIndex);

        // Any status not listed here leaves the text empty rather than STATUS_EMPTY.
        switch (status) {
            case DownloadManager.STATUS_PAUSED:
                statusText = Constants.STATUS_PAUSED;
                switch (reason) {
                }
                break;
            case DownloadManager.STATUS_PENDING:
                statusText = Constants.STATUS_PENDING;
                break;
            case DownloadManager.STATUS_RUNNING:
                statusText = Constants.STATUS_RUNNING;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                statusText = Constants.STATUS_SUCCESSFUL;
                filename = "Filename:\n" + localFilename;
                break;
            case DownloadManager.STATUS_FAILED:
                statusText = Constants.STATUS_FAILED;
                switch (reason) {
                }
                break;
        }
        return statusText;
    }


    public static MediaDownloadManager getDownloadManager() {

        return mediaDownloadManager;
    }

    public static void initDownloadManager(Context context) {
        mediaDownloadManager = new MediaDownloadManager(context);

    }

    public static boolean isDownloadManagerAvailable() {
        return mediaDownloadManager != null;

    }

    /**
     * Removes every map entry holding this id and deletes the file at the audio path derived from
     * that entry's key, then removes the download from the system; the result is the count of
     * downloads the system removed.
     */
    public int cancelDownload(long downloadId) {
        Iterator<String> it = downloadRefrenceQueue.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // The stored Long is unboxed, so ids compare by value.
            if (downloadRefrenceQueue.get(key) == downloadId) {
                downloadRefrenceQueue.remove(key);
                File file = new File(Thumbnail.getAudioPath(key));
                if (file.exists())
                    file.delete();
            }
        }
        return downloadManager.remove(downloadId);
    }

    /**
     * Returns -1 when the url's file name has no recorded download, otherwise the count from the
     * system removal; unlike the id overload it deletes no local file.
     */
    public int cancelDownload(String url) {
        int canceledDownloadStatus = -1;

        String filename = Thumbnail.getFilenameWithoutExtension(url);
        if (downloadRefrenceQueue.containsKey(filename)) {
            long downloadId = downloadRefrenceQueue.remove(filename);
            canceledDownloadStatus = downloadManager.remove(downloadId);
        }


        return canceledDownloadStatus;

    }

    public boolean checkDownloadRefrence(long referenceId) {
        boolean status = false;
        synchronized (downloadRefrenceQueue.keySet()) {
            Iterator<String> it = downloadRefrenceQueue.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next();
                if (downloadRefrenceQueue.get(key) == referenceId) {
                    status = true;
                    break;
                }
            }
        }
        return status;
    }

    /**
     * Returns STATUS_EMPTY when the system has no row for the id, and closes the cursor whether or
     * not a row was found.
     */
    public String checkStatus(long downloadId) {
        String status = Constants.STATUS_EMPTY;

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            status = checkStatus(c);
        }
        if (c != null)
            c.close();
        return status;
    }

    /**
     * An unrecorded url yields id -1, which is then queried like any other id.
     */
    public String checkStatusFromUrl(String url) {
        return checkStatus(getDownloadRefrenceFromUrl(url));
    }

    public long getDownloadRefrenceFromUrl(String url) {
        long status = -1;
        String filename = Thumbnail.getFilenameWithoutExtension(url);
        if (downloadRefrenceQueue.containsKey(filename)) {
            status = downloadRefrenceQueue.get(filename);
        }
        return status;
    }

    public void removeDownloadRefrence(long referenceId) {
        synchronized (downloadRefrenceQueue.keySet()) {


            Iterator<String> it = downloadRefrenceQueue.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next();
                if (downloadRefrenceQueue.get(key) == referenceId) {
                    downloadRefrenceQueue.remove(key);
                }
            }
        }
    }

    /**
     * Type must be TYPE_AUDIO, TYPE_VIDEO or TYPE_BOOK; otherwise IllegalArgumentException is
     * thrown before anything is queued.
     */
    public long startDownload(String urlString, int type) {
        String downloadPath;
        if (type == Constants.TYPE_AUDIO)
            downloadPath = Thumbnail.getAudioPath(urlString);
        else if (type == Constants.TYPE_VIDEO)
            downloadPath = Thumbnail.getVideoPath(urlString);
        else if (type == Constants.TYPE_BOOK)
            downloadPath = Thumbnail.getBookPath(urlString);
        else
            throw new IllegalArgumentException("Incorrect Type");

        Uri uri = Uri.parse(urlString);
        Uri destinationUri = Uri.fromFile(new File(downloadPath));
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Allows wifi and mobile data but not roaming; the notification stays visible while
        // running and after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(Thumbnail.getFilenameWithoutExtension(Thumbnail.getFilenameFromUrl(urlString)));
        request.setDestinationUri(destinationUri);
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        long downloadId = downloadManager.enqueue(request);
        // Recorded after enqueue and keyed the same way as the url lookups; starting the same url
        // again overwrites the earlier id, so only the latest download can be found by url.
        downloadRefrenceQueue.put(Thumbnail.getFilenameWithoutExtension(urlString), downloadId);
        return downloadId;
    }

}
