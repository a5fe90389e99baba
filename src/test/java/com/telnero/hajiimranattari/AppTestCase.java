package com.telnero.hajiimranattari;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.utilities.MediaDownloadManager;
import com.telnero.hajiimranattari.volley.VolleySingleton;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric keeps the app's static singletons between the tests of one sandbox, though each test
 * has a new application: they are dropped before each test, as a new process would start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startAsNewProcess() throws Exception {
        clearStatic(DatabaseAdapter.class, "database");
        clearStatic(MediaDownloadManager.class, "mediaDownloadManager");
        clearStatic(VolleySingleton.class, "instance");
        clearStatic(com.google.firebase.messaging.FirebaseMessaging.class, "instance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds: replies and timers arrive from other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
