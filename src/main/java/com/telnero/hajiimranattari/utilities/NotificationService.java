package com.telnero.hajiimranattari.utilities;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.activities.ActivityMadaniRadio;

/**
 * Plays the radio stream in the foreground, with a notification that pauses, resumes and stops it.
 * Started with "Play" (or Constants.ACTION.STARTFOREGROUND_ACTION) to play, PLAY_ACTION to toggle
 * and STOPFOREGROUND_ACTION to stop. After each change it broadcasts "play_pause", on which the
 * radio screen reads the static player.
 */
public class NotificationService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String LOG_TAG = NotificationService.class.getSimpleName();
    private static final String STREAM_URL = "https://media.example/radio/live.mp3";
    public static MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("Play".equals(action) || Constants.ACTION.STARTFOREGROUND_ACTION.equals(action)) {
            if (player == null) {
                // The first "play_pause" goes out once the stream is prepared, and ends the buffering.
                startStream();
                startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, buildNotification());
                return START_NOT_STICKY;
            } else if (!player.isPlaying()) {
                player.start();
            }
        } else if (Constants.ACTION.PLAY_ACTION.equals(action) && player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (Constants.ACTION.STOPFOREGROUND_ACTION.equals(action)) {
            stop();
            return START_NOT_STICKY;
        }
        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, buildNotification());
        sendBroadcast(new Intent("play_pause"));
        return START_NOT_STICKY;
    }

    /**
     * Prepares the stream off the main thread; the radio screen shows its buffering dialog
     * until the first "play_pause" after onPrepared.
     */
    private void startStream() {
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(STREAM_URL);
            player.prepareAsync();
            ActivityMadaniRadio.showProgressDialog();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Stream could not be opened", e);
        }
    }

    /**
     * Ends playback and the service; onDestroy tells the screen.
     */
    private void stop() {
        stopStream();
        stopForeground(true);
        stopSelf();
    }

    private void stopStream() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    private PendingIntent serviceIntent(String action) {
        Intent intent = new Intent(this, NotificationService.class);
        intent.setAction(action);
        return PendingIntent.getService(this, 0, intent, 0);
    }

    private android.app.Notification buildNotification() {
        Intent openRadio = new Intent(this, ActivityMadaniRadio.class);
        openRadio.setAction(Constants.ACTION.MAIN_ACTION);
        openRadio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        boolean playing = player != null && player.isPlaying();
        return new NotificationCompat.Builder(this, NotificationUtils.RADIO_CHANNEL_ID)
                .setSmallIcon(R.drawable.notif_icon)
                .setContentTitle("Madani Channel Radio")
                .setContentText(playing ? "Playing" : "Paused")
                .setContentIntent(PendingIntent.getActivity(this, 0, openRadio, 0))
                .setOngoing(true)
                .addAction(playing ? R.drawable.pause_btn : R.drawable.play_btn, playing ? "Pause" : "Play",
                        serviceIntent(Constants.ACTION.PLAY_ACTION))
                .addAction(R.drawable.cancle_download, "Stop", serviceIntent(Constants.ACTION.STOPFOREGROUND_ACTION))
                .build();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, buildNotification());
        sendBroadcast(new Intent("play_pause"));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(LOG_TAG, "Stream error " + what + "/" + extra);
        stop();
        return true;
    }

    /**
     * The "play_pause" goes out only now, when the service no longer runs: the screen reads the
     * player while it does.
     */
    @Override
    public void onDestroy() {
        stopStream();
        super.onDestroy();
        sendBroadcast(new Intent("play_pause"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
