/*
 * Binds to and starts AudioService in onCreate and keeps the service object that the binder hands
 * back. It routes the AudioControlInterface calls through that service, on top of the download
 * handling inherited from BaseDownloadingActivity. The service reference arrives asynchronously in
 * the connection callback, so it is still null for calls made right after onCreate. playAudio and
 * playPause wrap the caller's completion and icon callbacks before passing them on. Leaving by
 * back stops playback, and onDestroy releases the binding.
 */
package com.telnero.hajiimranattari.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.hajiimranattari.callback.AudioControlInterface;
import com.telnero.hajiimranattari.reusableviews.callbacks.ChangeImageIcon;
import com.telnero.hajiimranattari.reusableviews.callbacks.OnTaskComplete;
import com.telnero.hajiimranattari.services.AudioService;

/**
 * Base for screens that drive playback through the bound AudioService. Every control forwards to
 * the service, and all do nothing or return a default while the service is not connected yet.
 */
public abstract class BaseAudioActivity extends BaseDownloadingActivity implements AudioControlInterface {
    private static final String LOG_TAG = BaseAudioActivity.class.getSimpleName();
    private Intent playIntent;
    /**
     * Set on connect and cleared on disconnect; the controls below test audioService itself, not
     * this flag.
     */
    private boolean audioServiceBound = false;
    private AudioService audioService;
    /**
     * Holds the callback of the latest playAudio call; playPause's parameter of the same name
     * shadows it and leaves it untouched.
     */
    OnTaskComplete completionCallback;


    @Override
    public void onBackPressed() {
        // super finishes the activity first; stop then halts the service's player so audio does
        // not keep going after this screen is left.
        super.onBackPressed();
        stop();
    }

    private ServiceConnection audioConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only because AudioService's binder is an AudioBinder; getService
            // hands back the running service object.
            AudioService.AudioBinder binder = (AudioService.AudioBinder) service;
            //get service
            audioService = binder.getService();
            audioServiceBound = true;
            Log.e(LOG_TAG, "Audio Service Bound: " + audioServiceBound);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioServiceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // playIntent is null on every fresh instance, so each created activity binds once.
        // Starting the service as well as binding it keeps it running after onDestroy unbinds,
        // until it is stopped.
        if (playIntent == null) {
            playIntent = new Intent(this, AudioService.class);
            bindService(playIntent, audioConnection, Context.BIND_AUTO_CREATE);
            startService(playIntent);
            Log.e(LOG_TAG, "Audio Service Bound Started");


        }
        Log.e(LOG_TAG, "Audio Service Bound: " + audioServiceBound);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate; unbinding a connection that was never bound
        // makes Android throw IllegalArgumentException.
        unbindService(audioConnection);

    }


    @Override
    public void playAudio(Uri uri, final OnTaskComplete callback, final ChangeImageIcon icon) {
        if (audioService != null) {
            // Stored before playback starts; the wrapper below calls the callback passed in, not
            // this field.
            completionCallback = callback;

            audioService.playAudio(uri, new OnTaskComplete() {
                @Override
                public void onComplete() {
                    // Each finished track shows a short toast and then runs the caller's callback.
                    Toast.makeText(getApplicationContext(), "OnCompleteCall", Toast.LENGTH_SHORT).show();
                    callback.onComplete();
                }

            }, new ChangeImageIcon() {
                @Override
                public void changeImage() {
                    icon.changeImage();
                }
            });
        }

    }

    @Override
    public void playPause(String audioId, final OnTaskComplete completionCallback, final ChangeImageIcon icon) {
        if (audioService != null) {
            if (audioService.isPlaying()) {
                audioService.pausePlayer();
            } else {
                // Nothing is playing, so the service is asked to play audioId; the callbacks are
                // wrapped the same way as in playAudio.
                audioService.playPlayer(audioId, new OnTaskComplete() {
                    @Override
                    public void onComplete() {
                        completionCallback.onComplete();
                    }
                }, new ChangeImageIcon() {
                    @Override
                    public void changeImage() {
                        icon.changeImage();
                    }
                });
            }
        }
    }

    @Override
    public void seekToPercentage(int i) {

    }

    @Override
    public void setSeekBar(SeekBar seekBar) {
        if (audioService != null) {
            audioService.setSeekBar(seekBar);
        }

    }

    @Override
    public void setTimeCompleted(TextView textView) {
        if (audioService != null) {
            audioService.setTimeCompleted(textView);
        }

    }

    @Override
    public void setTotalTime(TextView timeTextView) {
        if (audioService != null) {
            audioService.setTotalTime(timeTextView);
        }
    }


    @Override
    public void stop() {
        if (audioService != null) {
            audioService.stopPlayer();
        }

    }

    @Override
    public String getPlayingAudioId() {
        if (audioService != null) {
            return audioService.getAudioId();
        }
        return null;
    }

    @Override
    public boolean isPlaying() {
        if (audioService != null) {
            return audioService.isPlaying();
        }
        return false;
    }
}
