/*
 * Plays a radio stream through NotificationService and mirrors its state in a play/pause image and
 * a ripple animation. onCreate builds the buffering dialog and calls playRadio, which checks
 * connectivity and then starts the service with the "Play" action unless it is already playing.
 * The service state comes back through "play_pause" broadcasts, registered in onResume, which
 * update the button and close the dialog. The static progress and isUpFront fields let the static
 * show and dismiss helpers work without an instance, and isUpFront allows showing only while this
 * screen is resumed.
 */
package com.telnero.hajiimranattari.activities;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.services.AudioService;
import com.telnero.hajiimranattari.utilities.NotificationService;
import com.telnero.hajiimranattari.utilities.Utilities;
import com.skyfishjy.library.RippleBackground;

public class ActivityMadaniRadio extends BaseDownloadingActivity {


    ImageView playPauseButton;
    RippleBackground rippleBackground;
    /**
     * Static so the static helpers can reach it; it is replaced with a new dialog on every
     * onCreate.
     */
    public static ProgressDialog progress;
    /**
     * True only between onResume and onPause.
     */
    private static boolean isUpFront = false;

    /**
     * Re-reads the service state on each broadcast instead of reading the intent: a running,
     * playing service shows the pause image with ripple; anything else shows the play image
     * without it. Every branch closes the buffering dialog.
     */
    private BroadcastReceiver mMessageReceiver_play_pause = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isMyServiceRunning(NotificationService.class)) {
                if (NotificationService.player.isPlaying()) {
                    playPauseButton.setImageResource(0);
                    playPauseButton.setBackgroundResource(R.drawable.pause_btn);
                    rippleBackground.startRippleAnimation();
                    dismisProgressDialog();
                } else {
                    playPauseButton.setImageResource(0);
                    playPauseButton.setBackgroundResource(R.drawable.play_btn);
                    rippleBackground.stopRippleAnimation();
                    dismisProgressDialog();
                }
            } else {
                playPauseButton.setImageResource(0);
                playPauseButton.setBackgroundResource(R.drawable.play_btn);
                rippleBackground.stopRippleAnimation();
                dismisProgressDialog();
            }
        }
    };

    /**
     * The "Play" action is what asks NotificationService to start playback.
     */
    private void InitializeService() {
        Intent i = new Intent(this, NotificationService.class);
        i.setAction("Play");
        startService(i);
    }

    /**
     * The null check covers calls made before any onCreate has created the dialog.
     */
    public static void dismisProgressDialog() {
        if (progress != null) {
            progress.cancel();
        }
    }

    /**
     * Compares class names against every running service; Integer.MAX_VALUE asks for the whole
     * list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any non-null active network info counts as available.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            return true;
        }
        return false;
    }

    private void playRadio() {


            if (isNetworkAvailable(getApplicationContext())) {

                try {
                    // Not running starts the service; running and playing only shows the pause
                    // state; running but paused leaves the button as it was.
                    if (!isMyServiceRunning(NotificationService.class)) {
                        rippleBackground.startRippleAnimation();
                        playPauseButton.setImageResource(0);
                        playPauseButton.setBackgroundResource(R.drawable.pause_btn);
                        InitializeService();
                    } else if (NotificationService.player.isPlaying()) {
                        rippleBackground.startRippleAnimation();
                        playPauseButton.setImageResource(0);
                        playPauseButton.setBackgroundResource(R.drawable.pause_btn);
                    }


                } catch (Exception e) {
                    rippleBackground.startRippleAnimation();
                    playPauseButton.setImageResource(0);
                    playPauseButton.setBackgroundResource(R.drawable.pause_btn);
                    InitializeService();
                }
            } else {
                // Without a network, the dialog's only button closes this screen.
                new AlertDialog.Builder(this)
                        .setTitle("Message")
                        .setMessage("No Internet Connection")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

    }


    /**
     * Shows the dialog only while this screen is in front; progress must already exist, which
     * onCreate guarantees.
     */
    public static void showProgressDialog() {
        if (isUpFront)
            progress.show();
    }

    @Override
    public void onBackPressed() {
        // Brings up the main screen first if it is not running, so leaving the radio does not
        // leave the app with nothing open.
        if (!Utilities.isActivityRunning(this, ActivityMain.class)) {
            startActivity(new Intent(this, ActivityMain.class));
        }
        super.onBackPressed();
        // Pairs with the registration made in onResume.
        unregisterReceiver(mMessageReceiver_play_pause);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_madani_radio);
        playPauseButton = (ImageView) findViewById(R.id.playPause);
        // Created before playRadio, so a broadcast arriving early can already dismiss it.
        progress = new ProgressDialog(this);
        progress.setMessage("Buffering...");
        progress.setCanceledOnTouchOutside(false);
        Toolbar toolbar = new Toolbar("Madani Channel Radio", this);
        toolbar.initializeView();
        rippleBackground = (RippleBackground) findViewById(R.id.content);
        playRadio();
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the service is playing, a tap sends the stop-foreground action; otherwise
                // the tap shows the pause state right away and starts playback.
                if (isMyServiceRunning(NotificationService.class)) {
                    if (NotificationService.player.isPlaying()) {
                        Intent i = new Intent(getApplicationContext(), NotificationService.class);
                        i.setAction("com.marothiatechs.customnotification.action.stopforeground");
                        startService(i);
                    } else {
                        rippleBackground.startRippleAnimation();
                        playPauseButton.setImageResource(0);
                        playPauseButton.setBackgroundResource(R.drawable.pause_btn);
                        InitializeService();
                    }
                } else {
                    rippleBackground.startRippleAnimation();
                    playPauseButton.setImageResource(0);
                    playPauseButton.setBackgroundResource(R.drawable.pause_btn);
                    InitializeService();
                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        isUpFront = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any playback left in AudioService is stopped, reset and dropped so it does not play over
        // the radio.
        if (AudioService.player != null) {
            if (AudioService.player.isPlaying()) {
                AudioService.player.stop();
                AudioService.player.reset();
                AudioService.player = null;
            }
        }
        // Exceptions from registering are swallowed.
        try {
            registerReceiver(mMessageReceiver_play_pause, new IntentFilter("play_pause"));
        } catch (Exception e) {
        }
        isUpFront = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


}
