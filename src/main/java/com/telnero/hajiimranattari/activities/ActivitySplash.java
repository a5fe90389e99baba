/*
 * Shows the splash screen and, once permissions are granted, moves on to the main screen. On first
 * run it subscribes to two Firebase topics, sets up notification channels on Android O and later,
 * and schedules the launch 2.5 seconds later. On later runs with internet it reads a version text
 * from the server and clears the cached thumbnails if the version changed, then launches at once.
 * Without internet it schedules the same delayed launch. scheduler is a one-thread pool created in
 * onCreate and shut down in onDestroy.
 */
package com.telnero.hajiimranattari.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.utilities.Connectivity;
import com.telnero.hajiimranattari.utilities.NotificationUtils;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;
import com.telnero.hajiimranattari.utilities.TypeFace;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ActivitySplash extends BasePermissionsActivity {
    ScheduledExecutorService scheduler;

    /**
     * Deletes a file or a directory tree depth first; children go before their parent because
     * delete() fails on a non-empty directory. It returns false at the first failure and leaves
     * the rest in place.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private void initializeActivityProcesses() {
        Runnable loadMainActivity = new Runnable() {
            @Override
            public void run() {
                startMainActivity();
            }
        };
        // Runs on the scheduler's thread after 2500 ms, and startMainActivity starts the main
        // screen and finishes this one from there.
        scheduler.schedule(loadMainActivity, 2500, TimeUnit.MILLISECONDS);
    }

    private void initializeFirebaseTopicSubscriptions() {
        FirebaseMessaging.getInstance().subscribeToTopic("scholarupdates");
        FirebaseMessaging.getInstance().subscribeToTopic("scholarnews");
    }

    private void initializeFirstRunFunctions() {
        initializeFirebaseTopicSubscriptions();
        initializeNotificationChannels();
        initializeActivityProcesses();
    }

    private void initializeNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationUtils(this);
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(ActivitySplash.this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    @Override
    void onPermissionsGranted() {
        // The first-run flag is cleared straight after, so the subscriptions and channels are set
        // up only once, and the first run never reads the version file.
        if (SharedPreferencesFunctions.getFirstRun(ActivitySplash.this)) {
            initializeFirstRunFunctions();
            SharedPreferencesFunctions.updateFirstRun(this, false);
        } else {
            if (Connectivity.isInternetOn(getApplicationContext(), false)) {
                new readMCFile().execute();
            } else {
                initializeActivityProcesses();
            }
        }
    }


    /**
     * Left empty, so back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (!DatabaseAdapter.isDatabaseAvailable())
            DatabaseAdapter.init(this);
        DatabaseAdapter.getMediaBeanFromNo(0);
        TypeFace.initializeFontCache(this);
        scheduler = Executors.newScheduledThreadPool(1);
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A launch still scheduled runs; the thread ends after it.
        scheduler.shutdown();
    }

    /**
     * Reads the remote version file as one string, joining lines without separators: lines "1" and
     * "2" give "12". Any exception sets failed and returns an empty string.
     */
    private class readMCFile extends AsyncTask<Void, Void, String> {
        boolean failed = false;

        @Override
        protected String doInBackground(Void... params) {
            try {
                URL url = new URL("https://data2.org.example/mobile/static/images/apps/63/version.txt");
                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                StringBuilder sb = new StringBuilder();
                String strLine;
                while ((strLine = br.readLine()) != null) {
                    sb.append(strLine);
                }
                br.close();
                return sb.toString();
            } catch (Exception e) {
                failed = true;
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("Hsn", s.trim());
            // a changed version on the server invalidates the cached thumbnails; a failed read
            // changes nothing
            if (!failed && !SharedPreferencesFunctions.getLoadFirstTime(getApplicationContext()).equals(s)) {
                SharedPreferencesFunctions.setLoadFirstTime(getApplicationContext(), s);
                File thumbnailDir = new File(getExternalFilesDir(null), "mediathumbs");
                if (thumbnailDir.isDirectory()) {
                    deleteDir(thumbnailDir);
                }
            }
            // The main screen opens whether or not the read succeeded, with no added delay.
            startMainActivity();
        }
    }
}
