package com.telnero.hajiimranattari;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telnero.hajiimranattari.activities.BaseDownloadingActivity;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.services.AudioService;
import com.telnero.hajiimranattari.utilities.MediaDownloadManager;
import com.telnero.hajiimranattari.utilities.NotificationService;
import com.telnero.hajiimranattari.volley.VolleySingleton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import webservice.WebService;

/**
 * Robolectric keeps the app's static singletons between the tests of one sandbox, though each test
 * has a new application: they are dropped before each test, as a new process would start. The web
 * service stand-in runs for all tests, up unless a test takes it down.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The phone's shared storage: one place for the whole run, as on a device, since the app and
     * FileProvider take its path once per process.
     */
    private static final Path STORAGE = createStorage();

    private static Path createStorage() {
        try {
            return Files.createTempDirectory("external-storage");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startAsNewProcess() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        deleteAll(STORAGE.resolve("Haji Imran Attari").toFile());
        clearMap(FileProvider.class, "sCache");
        clearMap(MediaDownloadManager.class, "downloadRefrenceQueue");
        clearMap(BaseDownloadingActivity.class, "downloadRefrences");
        clearMap(BaseDownloadingActivity.class, "downloadRefrencesTypes");
        clearStatic(DatabaseAdapter.class, "database");
        AudioService.player = null;
        NotificationService.player = null;
        clearStatic(MediaDownloadManager.class, "mediaDownloadManager");
        VolleySingleton volley = (VolleySingleton) staticField(VolleySingleton.class, "instance").get(null);
        if (volley != null) {
            // the earlier test's requests end with its process: no reply of theirs reaches this test
            volley.getRequestQueue().cancelAll(request -> true);
            volley.getRequestQueue().stop();
        }
        clearStatic(VolleySingleton.class, "instance");
        clearStatic(com.google.firebase.messaging.FirebaseMessaging.class, "instance");
        WebService.start();
        WebService.reset();
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clearMap(Class<?> type, String name) throws Exception {
        ((Map<?, ?>) staticField(type, name).get(null)).clear();
    }

    public static void clearStatic(Class<?> type, String name) throws Exception {
        staticField(type, name).set(null, null);
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteAll(child);
        file.delete();
    }

    /**
     * The host's DownloadManager ends download id: with the request's file fetched from the web
     * service and written to its destination, or failed without it; then the completion broadcast.
     */
    public static File completeDownload(Context context, long id, boolean withFile) throws IOException {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        File file = new File(request.getDestination().getPath());
        if (withFile)
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return file;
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
