package com.telnero.hajiimranattari;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.utilities.MediaDownloadManager;
import com.telnero.hajiimranattari.volley.VolleySingleton;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import webservice.WebService;

/**
 * Robolectric keeps the app's static singletons between the tests of one sandbox, though each test
 * has a new application: they are dropped before each test, as a new process would start. The web
 * service stand-in runs for all tests, up unless a test takes it down.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startAsNewProcess() throws Exception {
        clearStatic(DatabaseAdapter.class, "database");
        clearStatic(MediaDownloadManager.class, "mediaDownloadManager");
        clearStatic(VolleySingleton.class, "instance");
        clearStatic(com.google.firebase.messaging.FirebaseMessaging.class, "instance");
        WebService.start();
        WebService.reset();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * How many requests the web service stand-in has served whose path and query hold all parts.
     */
    public static long served(String... parts) {
        return WebService.requests().stream().filter(request -> {
            for (String part : parts)
                if (!request.contains(part))
                    return false;
            return true;
        }).count();
    }

    /**
     * The message of the app's latest message dialog (reusableviews.Dialogs).
     */
    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtViewMessageMessage)).getText().toString();
    }

    /**
     * The number of items in a media or book list, whose rows alternate with separators and end
     * with the progress row.
     */
    public static int listSize(RecyclerView list) {
        return list.getAdapter() == null ? 0 : (list.getAdapter().getItemCount() - 1) / 2;
    }

    /**
     * Runs the main looper until the condition holds, its clock going on as the real one does:
     * replies arrive from other threads, and some are handed on after a delay.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met within 10 s");
    }
}
