/*
 * Drives the push-message service under Robolectric: each test builds the intent the messaging
 * framework would hand over, starts FirebaseMessageService with it, then inspects the
 * notifications in the shadow NotificationManager and the intents behind their content. deliver
 * turns its arguments into extras and returns every notification posted so far, and opens unwraps
 * the intent a notification would launch. Notifications pile up within one test, so a later
 * deliver's list still holds the earlier ones. The last test covers the token-refresh service and
 * its log line.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telnero.hajiimranattari.activities.ActivityBookDescription;
import com.telnero.hajiimranattari.activities.ActivityMediaDescription;
import com.telnero.hajiimranattari.activities.ActivityWeb;
import com.telnero.hajiimranattari.firebase.FirebaseInstanceIDService;
import com.telnero.hajiimranattari.firebase.FirebaseMessageService;
import com.telnero.hajiimranattari.serverbeans.Book;
import com.telnero.hajiimranattari.serverbeans.Media;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTestCase {

    /** The push service hands a message's data to the app's service as the start intent's extras. */
    private static List<Notification> deliver(String... data) {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, FirebaseMessageService.class);
        // Arguments are read as key, value pairs. An odd count makes data[i + 1] run past the end
        // and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2)
            message.putExtra(data[i], data[i + 1]);
        // A fresh service is built on each call, with flags 0 and start id 1. The
        // NotificationManager shadow belongs to the application, so the returned list covers every
        // notification posted earlier in the same test, not just this one.
        Robolectric.buildService(FirebaseMessageService.class, message).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent opens(Notification notification) {
        // getSavedIntent gives the Intent the PendingIntent was made from. The test can then check
        // the target activity and extras without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void newsAndMediaMessagesPostNotificationsThatOpenTheirScreens() {
        List<Notification> posted = deliver("type", "news", "title", "Gathering tonight", "url", "https://www.org.example/news/7");
        Intent news = opens(posted.get(0));
        assertEquals(ActivityWeb.class.getName(), news.getComponent().getClassName());
        assertEquals("news", news.getStringExtra("key"));
        assertEquals("Gathering tonight", news.getStringExtra("title"));
        assertEquals("https://www.org.example/news/7", news.getStringExtra("url"));

        // The url value is the literal string "null", as it would arrive in message data, not a
        // missing key.
        posted = deliver("type", "media", "id", "112", "title", "The Night Prayer", "thumbnailUrl", "https://data2.telnero.net/t/112.jpg",
                "category", "Lectures", "duration", "30:00", "fileType", "Audio", "url", "null",
                "audioUrl", "https://media.example/media/audio/112.mp3", "description", "On the night prayer.", "fileSize", "20 MB");
        // The count is 2 because the news notification from the first deliver is still in the
        // manager. The media one comes second, hence index 1 below.
        assertEquals(2, posted.size());
        Intent media = opens(posted.get(1));
        assertEquals(ActivityMediaDescription.class.getName(), media.getComponent().getClassName());
        // The media fields reach the screen as one serialized Media extra, and only its title is
        // checked here.
        assertEquals("The Night Prayer", ((Media) media.getSerializableExtra("media_description_argument")).getTitle());
        assertEquals("The Night Prayer", posted.get(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bookMessageOpensItsDescriptionAndABrokenOrUnknownMessagePostsNothing() {
        List<Notification> posted = deliver("type", "book", "id", "7", "title", "Ramadan Guide", "titleInNative", "Ramadan",
                "description", "d", "createdDate", "1546300800000", "pages", "120", "bookId", "1202", "language", "ur", "jild", "1");
        Intent book = opens(posted.get(0));
        assertEquals(ActivityBookDescription.class.getName(), book.getComponent().getClassName());
        assertEquals(1202, ((Book) book.getSerializableExtra("book_description_argument")).getBookId());

        // The size stays 1, which is only the book notification above. A media message without an
        // id and an unknown type such as "event" must post nothing.
        assertEquals(1, deliver("type", "media", "title", "No id").size());
        assertEquals(1, deliver("type", "event", "title", "Open day").size());
    }

    @Test
    public void eachBookNotificationOpensItsOwnBook() {
        for (String id : new String[]{"40", "41"})
            deliver("type", "book", "id", id, "title", "Book " + id, "titleInNative", "Kitab", "description", "d",
                    "createdDate", "1546300800000", "pages", "12", "bookId", "12" + id, "language", "ur", "jild", "1");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : new int[]{40, 41})
            assertEquals(id, ((Book) opens(shadowOf(manager).getNotification(id)).getSerializableExtra("book_description_argument")).getId());
    }

    @Test
    public void tokenRefreshLogsTheNewToken() {
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT");
        // The service class comes from buildService, so the action-only intent needs no component.
        Robolectric.buildService(FirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The log line under tag FirebaseIIDService must carry the same token that
        // FirebaseInstanceId returns afterwards.
        assertTrue(ShadowLog.getLogsForTag("FirebaseIIDService").stream().anyMatch(log -> log.msg.equals("Refreshed token: " + token)));
    }
}
