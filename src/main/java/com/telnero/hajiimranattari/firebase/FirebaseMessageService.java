/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived wraps the
 * message's data map in a JSONObject and reads a type string from it through the JSON helper. For
 * "news", "media" or "book" it builds an Intent for the matching activity, carrying either extras
 * or a parsed bean. sendNotification then wraps that Intent in a PendingIntent and posts a
 * notification, using the record id both as the request code and as the notification id. Parse
 * failures are logged, and the handling time is logged whether parsing succeeded or not.
 */
package com.telnero.hajiimranattari.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.activities.ActivityBookDescription;
import com.telnero.hajiimranattari.activities.ActivityMediaDescription;
import com.telnero.hajiimranattari.activities.ActivityWeb;
import com.telnero.hajiimranattari.serverbeans.Book;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.utilities.JSON;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {

    private static final String TAG = FirebaseMessageService.class.getSimpleName();

    public FirebaseMessageService() {
    }

    /**
     * The value no serves as both the PendingIntent request code and the notification id. Posting
     * again with an id that is already shown replaces that notification, and FLAG_UPDATE_CURRENT
     * swaps in the new Intent's extras.
     */
    private void sendNotification(Intent intent, String title, String message, int no) {

        // If the target activity is already in the task, the activities above it are closed rather
        // than a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, no, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The second builder argument is the notification channel id. Auto-cancel removes the
        // notification once the user taps it.
        Notification notification = new NotificationCompat.Builder(this, "com.telnero.namaz")
                .setSmallIcon(R.drawable.notif_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(no, notification);
    }

    /**
     * Receives each message handled by this service.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Wall-clock start time, paired with the end time at the bottom to log how long handling
        // took.
        long start = new Date().getTime();

        try {
            // The data payload is a String-to-String map, so every value in the JSONObject arrives
            // as a string.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            Log.e(TAG, jsonObject.toString());

            String jsonNotificationType = JSON.getJSONNotificationType(jsonObject);

            Intent intent = null;
            Media mediaBean;
            Book bookBean;
            // These stay at 0 and "" for a news message, so news notifications are posted with id
            // 0 and an empty message.
            int id = 0;
            String title = "";
            String message = "";

            // This check stands alone, while the media and book checks below form an if-else
            // chain. A news type matches neither of those checks, so its intent survives to the
            // send step.
            if (jsonNotificationType.equals("news")) {
                title = JSON.getNewsTitle(jsonObject);
                String url = JSON.getNewsUrl(jsonObject);
                intent = new Intent(this, ActivityWeb.class);
                intent.putExtra("key", jsonNotificationType);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
            }
            if (jsonNotificationType.equals("media")) {
                mediaBean = JSON.getMediaBeanFromJSONObject(jsonObject);
                intent = new Intent(this, ActivityMediaDescription.class);
                // The whole parsed bean is passed as one extra. The extra's key must match the key
                // the receiving activity reads.
                intent.putExtra("media_description_argument", mediaBean);
                id = mediaBean.getId();
                title = mediaBean.getTitle();
                message = mediaBean.getDescription();

            } else if (jsonNotificationType.equals("book")) {
                bookBean = JSON.getBookBeanFromJSONObject(jsonObject);
                intent = new Intent(this, ActivityBookDescription.class);
                intent.putExtra("book_description_argument", bookBean);
                id = bookBean.getId();
                title = bookBean.getTitle();
                message = bookBean.getDescription();

            }

            // A message of any other type opens nothing, so it posts no notification.
            if (intent != null)
                sendNotification(intent, title, message, id);

        } catch (JSONException e) {
            // A parse failure posts no notification, and control still falls through to the timing
            // log.
            Log.e(TAG, "", e);
        }

        long end = new Date().getTime();

        Log.e(TAG, "StartTime: " + start + " EndTime: " + end + " difference: " + (end - start));
    }

}
