/*
 * Static device checks: whether a network is up, with an optional short vibration when it is not,
 * and whether external storage is mounted readable or writable. Each call reads system state
 * afresh and keeps nothing between calls.
 */
package com.telnero.hajiimranattari.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;

public class Connectivity {
    @SuppressLint("NewApi")
    public static boolean isInternetOn(Context context, boolean vibrate) {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline, while a link that is still connecting already
        // counts as online.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            connected = true;
        }
        // Vibrates for 125 ms only when offline and asked to, and only if the device actually has
        // a vibrator.
        if(!connected && vibrate){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if(v.hasVibrator())
                v.vibrate(125);
            }
        }
        return connected;
    }


    public static boolean isSdCardReadable() {
        String state = Environment.getExternalStorageState();

        return (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY
                .equals(state));
    }

    public static boolean isSdCardWritable() {
        String state = Environment.getExternalStorageState();

        boolean writable = false;
        boolean readable = false;

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            writable = true;
            readable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            readable = true;
        } else {
            readable = false;
        }
        // Only MEDIA_MOUNTED gives true; a read-only mount or any other state gives false.
        return (readable && writable);
    }
}
