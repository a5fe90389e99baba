/*
 * Tests the radio screen together with NotificationService. The screen asks for the service
 * through startService, and the test captures that intent and starts the service itself through a
 * ServiceController. Later intents sent to the same controller stand in for the notification's
 * buttons and the screen's stop. The service and the screen share state through the static
 * NotificationService.player and ActivityMadaniRadio.progress. serviceRunning keeps what the
 * shadow ActivityManager reports in step with the service. Button state is read as the resource id
 * its background drawable was loaded from.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import com.telnero.hajiimranattari.activities.ActivityMadaniRadio;
import com.telnero.hajiimranattari.utilities.Constants;
import com.telnero.hajiimranattari.utilities.NotificationService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class RadioTest extends AppTestCase {

    private static int buttonImage(ActivityMadaniRadio screen) {
        // getCreatedFromResId gives the drawable resource the background came from, so it can be
        // compared with R.drawable ids.
        return shadowOf(screen.findViewById(R.id.playPause).getBackground()).getCreatedFromResId();
    }

    /** What the host's ActivityManager reports while the service runs or after it stopped. */
    private static void serviceRunning(Context context, boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context, NotificationService.class);
            services.add(info);
        }
        // setServices replaces the whole list, so passing an empty list makes the service look
        // stopped.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    @Test
    public void playsTheStreamInTheForegroundAndTheButtonFollowsIt() {
        // an hour of stream, a second to buffer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 1000));
        ActivityMadaniRadio screen = Robolectric.buildActivity(ActivityMadaniRadio.class).setup().get();
        // getNextStartedService removes the next queued intent. Setup must therefore have asked
        // for the service with action "Play", and the button already shows pause before the
        // service runs.
        Intent play = shadowOf(screen).getNextStartedService();
        assertEquals(NotificationService.class.getName(), play.getComponent().getClassName());
        assertEquals("Play", play.getAction());
        assertEquals(R.drawable.pause_btn, buttonImage(screen));

        // the host starts the service; it buffers, then plays in the foreground
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, play).create().startCommand(0, 1);
        serviceRunning(screen, true);
        // The progress dialog must be up straight after start, while the player is still in its
        // one-second preparation.
        assertTrue(ActivityMadaniRadio.progress.isShowing());
        waitFor(() -> NotificationService.player.isPlaying() && !ActivityMadaniRadio.progress.isShowing());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Playing", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.pause_btn, buttonImage(screen));

        // the notification's pause, then its play
        service.withIntent(new Intent(screen, NotificationService.class).setAction(Constants.ACTION.PLAY_ACTION)).startCommand(0, 2);
        waitFor(() -> buttonImage(screen) == R.drawable.play_btn);
        assertFalse(NotificationService.player.isPlaying());
        service.withIntent(new Intent(screen, NotificationService.class).setAction(Constants.ACTION.PLAY_ACTION)).startCommand(0, 3);
        waitFor(() -> buttonImage(screen) == R.drawable.pause_btn);

        // the screen's button while playing stops the radio
        screen.findViewById(R.id.playPause).performClick();
        Intent stop = shadowOf(screen).getNextStartedService();
        // While playing, the click asks for STOPFOREGROUND_ACTION instead of another play.
        assertEquals(Constants.ACTION.STOPFOREGROUND_ACTION, stop.getAction());
        service.withIntent(stop).startCommand(0, 4);
        // Stopping must clear the shared static player and make the service stop itself.
        assertNull(NotificationService.player);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The running list is cleared before destroy, so anything that consults ActivityManager
        // from then on sees the service gone.
        serviceRunning(screen, false);
        service.destroy();
        waitFor(() -> buttonImage(screen) == R.drawable.play_btn);
    }

    @Test
    public void offlineAlertClosesTheScreen() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 1000));
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline to the screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityMadaniRadio screen = Robolectric.buildActivity(ActivityMadaniRadio.class).setup().get();
        // While offline, setup must start no service and show an alert instead.
        assertNull(shadowOf(screen).getNextStartedService());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }
}
