/*
 * Starts, cancels and queries downloads through the shared MediaDownloadManager, which it
 * initialises on first use. It also tells registered listeners when the system DownloadManager
 * reports that a download has finished. Listeners and their file types sit in two static maps
 * keyed by download id and shared by every instance in the process; addOnDownloadCompleteListener
 * fills them and the completion receiver drains them. A second receiver opens the system downloads
 * screen when a download notification is tapped. Both receivers live from onCreate to onDestroy.
 */
package com.telnero.hajiimranattari.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.telnero.hajiimranattari.callback.DownloadManagerInterface;
import com.telnero.hajiimranattari.callback.OnDownloadComplete;
import com.telnero.hajiimranattari.utilities.MediaDownloadManager;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDownloadingActivity extends AppCompatActivity implements DownloadManagerInterface {
    private static final String LOG_TAG = BaseDownloadingActivity.class.getSimpleName();
    /**
     * Both maps always gain and lose the same key together, so the type lookup in
     * notifyDownloadComplete never misses.
     */
    private static final Map<Long, OnDownloadComplete> downloadRefrences = new HashMap<>();
    private static final Map<Long, Integer> downloadRefrencesTypes = new HashMap<>();
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when the broadcast carries no id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (-1 != downloadId) {
                // Runs before the manager drops its reference, since notifyDownloadComplete asks
                // the manager whether it still holds this id.
                notifyDownloadComplete(downloadId);
                MediaDownloadManager.getDownloadManager().removeDownloadRefrence(downloadId);
            }

        }
    };
    BroadcastReceiver downloadsViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent();
            i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            context.startActivity(i);
        }
    };


    void notifyDownloadComplete(long downloadId) {
        // Ids with no listener, or that the manager no longer holds, are ignored. Because the
        // entries are removed before the listener is called, when several activities receive the
        // same broadcast only the first one fires it.
        if (downloadRefrences.containsKey(downloadId)) {
            if (MediaDownloadManager.getDownloadManager().checkDownloadRefrence(downloadId)) {
                OnDownloadComplete listener = downloadRefrences.remove(downloadId);
                int type = downloadRefrencesTypes.remove(downloadId);
                listener.onDownloadComplete(type);
            }
        }
    }

    @Override
    public void addOnDownloadCompleteListener(long downloadId, int fileType, OnDownloadComplete listener) {
        // A repeated id keeps its first listener and type; the new ones are dropped.
        if (!downloadRefrences.containsKey(downloadId)) {
            downloadRefrences.put(downloadId, listener);
            downloadRefrencesTypes.put(downloadId, fileType);
        }
    }

    @Override
    public int cancelDownload(String url) {
        return MediaDownloadManager.getDownloadManager().cancelDownload(url);
    }

    @Override
    public long startDownload(String url, int fileType) {
        return MediaDownloadManager.getDownloadManager().startDownload(url, fileType);
    }

    @Override
    public boolean isMediaDownloading(String url) {
        // -1 from the manager means no download is tracked for this url.
        return (MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(url) != -1);
    }

    public long getDownloadRefrenceFromUrl(String url) {
        return MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(url);
    }

    @Override
    public String getDownloadStatus(String url) {
        return MediaDownloadManager.getDownloadManager().checkStatusFromUrl(url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is built once, with the first activity created as its context.
        if (!MediaDownloadManager.isDownloadManagerAvailable()) {
            MediaDownloadManager.initDownloadManager(this);
        }
        // Registered here and unregistered in onDestroy; the two must stay paired, as
        // unregistering a receiver that is not registered throws.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(downloadsViewReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadCompleteReceiver);
        unregisterReceiver(downloadsViewReceiver);
    }
}
