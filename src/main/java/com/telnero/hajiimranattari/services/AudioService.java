/*
 * Bound service that plays one audio track at a time through a static MediaPlayer, which other
 * classes can also read. A client binds, gets the instance from AudioBinder, hands it a SeekBar
 * and TextViews, then calls playAudio or playPlayer. Each of these builds a player with
 * initAudioPlayer and prepares it, and onPrepared starts playback, fills in the total time and
 * starts a ticker. A one-thread scheduled executor moves the seek bar and the elapsed time each
 * second, and text changes are posted to the main thread through a Handler made in onCreate.
 * Unbinding, completion past zero and failed setups release the player through stopPlayer, so the
 * next play builds a fresh one.
 */
package com.telnero.hajiimranattari.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnero.hajiimranattari.reusableviews.callbacks.ChangeImageIcon;
import com.telnero.hajiimranattari.reusableviews.callbacks.OnTaskComplete;
import com.telnero.hajiimranattari.utilities.NotificationService;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This instance is the player's prepared, error and completion listener and the audio-focus
 * listener; initAudioPlayer registers it on every new player.
 */
public class AudioService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener{

    /** The tag we put on log messages */
    private static final String TAG = "HSN";
    private static final String LOG_TAG = AudioService.class.getSimpleName();
    /** The audio player */
    public static MediaPlayer player;
    /**
     * Replaced by each updateSeekBar and shut down by stopPlayer; null until the first seek bar
     * ticker starts.
     */
    ScheduledExecutorService seekBarExecutor;
    /**
     * Created in onCreate, which runs on the main thread, so anything posted through it runs on
     * the UI thread.
     */
    Handler uiHandler;
    /**
     * Calls the icon callback stored by the latest playAudio or playPlayer, and needs one of them
     * to have run first. Being static, it works without a reference to the bound instance.
     */
    public static void changeImage(){
        imageIconCallback.changeImage();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {


        try {
            if (player == null) return;
            // Audio-focus loss codes are negative and gain codes positive, so any loss, including
            // transient and ducking ones, pauses, and any gain resumes the current player.
            if (focusChange <= 0) {
                player.pause();

            } else {
                player.start();
            }


        }
        catch (Exception e)
        {
        }
    }


    @Override
    /** Called when MediaPlayer has finished playing */
    public void onCompletion(MediaPlayer mp) {
        try {
            // Only a position past zero drops the player, so that the next play builds a new one,
            // and notifies the callback of the call that started the track.
            if(player.getCurrentPosition() > 0){
                stopPlayer();
                completeCallback.onComplete();
            }
        }catch (Exception e){

        }
    }

    @Override
    /** Called when MediaPlayer is ready */
    public void onPrepared(MediaPlayer mp) {
        // Playback starts only here once the player reports ready; both follow-up calls read the
        // player's duration.
        mp.start();
        updateTotalTime();
        updateSeekBar();
    }

    /** Called when there's an error playing file */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v("MUSIC PLAYER", "Playback Error");
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call
        // onCompletion.
        mp.reset();
        return false;
    }

    @Override
    /** If sent by an Activity, binds this service */
    public IBinder onBind(Intent arg0) {
        // This in-process binder lets a client call getService and use the service object
        // directly.
        return audioBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Every unbind ends playback; returning false means onRebind is not called on later binds.
        stopPlayer();
        return false;
    }

    @Override
    /** Called when the service is created (first time) */
    public void onCreate() {
        super.onCreate();
        monitor = new Object();
        uiHandler = new Handler();
    }

    private AudioManager mAudioManager;
    private String url = "";
    /**
     * The ticker reads this field on each run, so a new view starts updating within a second.
     */
    public void setTimeCompleted(TextView timeCompleted) {
        this.timeCompleted = timeCompleted;
    }

    private TextView timeCompleted;
    private TextView totalTime;

    /**
     * Static so changeImage can reach it; every play call overwrites it.
     */
    static ChangeImageIcon imageIconCallback;
    Object monitor;
    /**
     * Called by onCompletion, and by playAudio when setup fails.
     */
    OnTaskComplete completeCallback;
    OnTaskComplete playCompleteCallback;

    public void setTotalTime(TextView totalTime) {
        this.totalTime = totalTime;
        // Fills the view at once from the current player, so a player must exist before this is
        // called.
        updateTotalTime();

    }

    public String getAudioId() {
        return url;
    }

    public void playAudio(Uri url, final OnTaskComplete completeCallback, ChangeImageIcon changeImageIcon) {
        // Always starts from scratch. A failure drops the player and ends the track at once, on the
        // main thread.
        stopPlayer();
        this.completeCallback = completeCallback;
        imageIconCallback = changeImageIcon;

        try {
            initAudioPlayer();
            player.setDataSource(this, url);
            // prepare blocks until the source is ready; nothing here calls start, playback begins
            // in onPrepared.
            player.prepare();
        } catch (Exception e) {
            Log.e("MUSIC SERVICE", "Error setting data source", e);
            stopPlayer();
            // Posted through the handler, so the callback runs after playAudio has returned.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    completeCallback.onComplete();
                }
            });
        }

    }

    public void playPlayer(String uri, OnTaskComplete completeCallback, ChangeImageIcon changeImageIcon) {
        this.playCompleteCallback = completeCallback;
        imageIconCallback = changeImageIcon;

        // An existing player is resumed and uri is ignored. The notification player is paused so
        // only one plays at a time. A new player's track ends with this call's callback.
        if (player != null) {

            player.start();
            if (NotificationService.player != null && NotificationService.player.isPlaying()) {
                NotificationService.player.pause();
            }
        } else {

            this.completeCallback = completeCallback;
            initAudioPlayer();
            try {
                player.setDataSource(this, Uri.parse(uri));
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing plays: the unprepared player goes, so the next call starts afresh.
                stopPlayer();
            }
        }

    }

    public void seek(int position) {
        // Position is in milliseconds, on the same scale as getDuration and the seek bar's max.
        player.seekTo(position);
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification; the player itself is released by onUnbind.
        stopForeground(true);
    }

    public void initAudioPlayer() {
        // Both play methods reach this only when player is null, so no earlier player is left
        // unreleased.
        player = new MediaPlayer();
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        //Set up MediaPlayer event listeners
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            player.setAudioAttributes(attributes);
        }else {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested for each new player, and changes arrive at onAudioFocusChange until
        // stopPlayer abandons it.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private final IBinder audioBind = new AudioBinder();

    public class AudioBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    /** Get active player duration in milliseconds */
    public int getDuration()
    {
        // MediaPlayer returns -1 when no duration is known; the seek bar and total time code check
        // for that value.
        return player.getDuration();
    }

    /**
     * Fills time[0..2] with hours, minutes and seconds, with hours wrapping at 24. For 3,725,000
     * ms: 3725 s % 60 = 5 seconds, 62 min % 60 = 2 minutes, 1 hour.
     */
    private void convertMillisecondsToHoursAndMinutes(long milliseconds, int[] time) {
        int hours = 0, minutes = 0, seconds = 0;
        seconds = (int) (milliseconds / 1000) % 60 ;
        minutes = (int) ((milliseconds / (1000*60)) % 60);
        hours   = (int) ((milliseconds / (1000*60*60)) % 24);
        time[0] = hours;
        time[1] =minutes;
        time[2] =seconds;

    }
    /** Get active player current position */
    public int getPosition()
    {
        return player.getCurrentPosition();
    }

    /** Is player currently playing? */
    public boolean isPlaying()
    {
        // Unlike the other player accessors, this one returns false when there is no player
        // instead of failing.
        return player != null && player.isPlaying();
    }

    /** Pause current audio */
    public void pausePlayer() {
        // The player is kept, so a later playPlayer resumes from the same point.
        player.pause();
    }

    private SeekBar seekBar;
    public void updateSeekBar() {
        // Shuts down any earlier ticker first, so only one updates the bar.
        if (seekBarExecutor != null){
            seekBarExecutor.shutdownNow();
        }
        // With no bar set, or an unknown duration of -1, all setup is skipped, including the drag
        // listener.
        if (seekBar!=null && -1 != player.getDuration()) {
            seekBar.setMax(player.getDuration());
            final int duration = player.getDuration();
            seekBar.setMax(duration);

            // Runs on the executor thread. Once the position reaches the duration it just returns,
            // but it stays scheduled until stopPlayer or the next updateSeekBar shuts it down.
            Runnable updateSeek = new Runnable() {
                public void run() {
                    if (player == null) return;
                    int currentPosition = player.getCurrentPosition();
                    if (currentPosition >= duration) return;
                    seekBar.setProgress( currentPosition);
                    if(timeCompleted != null && -1 != currentPosition) {
                        final int[] time = {0, 1, 2};
                        convertMillisecondsToHoursAndMinutes(currentPosition, time);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only minutes and seconds are shown, so hours drop out: 3,725,000
                                // ms is shown as 02:05.
                                String timeText = String.format("%02d:%02d", Math.abs(time[1]), Math.abs(time[2]));
                                timeCompleted.setText(timeText);
                            }
                        });
                    }
                }
            };

            seekBarExecutor = Executors.newScheduledThreadPool(1);
            // The first run happens at once, then one runs every second at a fixed rate.
            seekBarExecutor.scheduleAtFixedRate(updateSeek, 0, 1, TimeUnit.SECONDS);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek, so the ticker's setProgress never loops back into
                    // seekTo; positions at or past the end are ignored.
                    if (fromUser && player != null && progress < player.getDuration()) player.seekTo(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }
    public void updateTotalTime() {
        // Same -1 guard as the seek bar, so an unknown duration leaves the old text in place.
        if(totalTime != null && -1 != player.getDuration()) {
            final int[] time = {0, 1, 2};
            convertMillisecondsToHoursAndMinutes(player.getDuration(),time);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String timeText = String.format("%02d:%02d", Math.abs(time[1]), Math.abs(time[2]));
                    totalTime.setText(timeText);
                }
            });
        }
    }

    private void runOnUiThread(Runnable action) {
        // Always posts, even from the main thread, so the action runs only after the current task
        // finishes.
        uiHandler.post(action);
    }

    /** Stop, reset, release and drop the current player */
    public void stopPlayer() {
        // Stop is called only while playing. reset and null force the next play to build a new
        // player; the seek bar's ticker and the audio focus end with it.
        if(player != null) {
            if (seekBarExecutor != null) {
                seekBarExecutor.shutdownNow();
            }
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getTimeCompleted() {
        return timeCompleted;
    }

    public TextView getTotalTime() {
        return totalTime;
    }

    public void setSeekBar(SeekBar seekBar) {
        // Detaches the old bar so it no longer seeks the player; the new bar gets its listener
        // only at the next updateSeekBar.
        if(this.seekBar!=null){
            this.seekBar.setOnSeekBarChangeListener(null);
        }
        this.seekBar = seekBar;
    }

}
