package com.telnero.hajiimranattari.utilities;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Creates the app's notification channels (Android O and later): one for push messages and one
 * for the radio player.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationUtils extends ContextWrapper {

    /**
     * The channel FirebaseMessageService posts to.
     */
    public static final String MESSAGES_CHANNEL_ID = "com.telnero.namaz";
    public static final String RADIO_CHANNEL_ID = "com.telnero.radio";

    public NotificationUtils(Context base) {
        super(base);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(MESSAGES_CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel(RADIO_CHANNEL_ID, "Radio", NotificationManager.IMPORTANCE_LOW));
    }
}
