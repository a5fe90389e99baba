/*
 * Drives the splash screen under Robolectric: each test builds it, checks that it asked for the
 * two storage permissions, answers with a grant or a denial, then checks what follows. A first run
 * leads to topic subscriptions, a notification channel and the main screen; a later run leads to a
 * version fetch and a wiped thumbnail folder; a denial leads to a toast and a finish.
 * launchAndAnswer is the shared entry point. The later-run test launches twice and relies on what
 * the first launch left behind: granted permissions, stored preferences and the stored version.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telnero.hajiimranattari.activities.AboutDI;
import com.telnero.hajiimranattari.activities.ActivityMain;
import com.telnero.hajiimranattari.activities.ActivitySplash;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;

import java.io.File;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestCase {

    /**
     * Order matters here: launchAndAnswer compares the splash's requested permissions with this
     * array as a list, so reordering either side fails the check.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds and sets up the splash, then asserts that its last permission request was exactly
     * STORAGE. On a grant, the shadow application gets the permissions first, so the app's own
     * permission checks agree with the result delivered next.
     */
    private ActivitySplash launchAndAnswer(int answer) {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        if (answer == PackageManager.PERMISSION_GRANTED)
            shadowOf(splash.getApplication()).grantPermissions(STORAGE);
        // The results array holds one code per requested permission, and both codes equal answer;
        // request code 1 is passed as given.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{answer, answer});
        return splash;
    }

    @Test
    public void firstRunSubscribesMakesChannelsAndOpensMain() {
        ActivitySplash splash = launchAndAnswer(PackageManager.PERMISSION_GRANTED);

        // containsAll allows topics beyond these two to be subscribed as well.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().containsAll(Arrays.asList("scholarupdates", "scholarnews")));
        NotificationManager notifications = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("com.telnero.namaz"));
        // waitFor holds until the splash is finishing, and only then is its next started intent
        // read; that intent must target ActivityMain.
        waitFor(splash::isFinishing);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void laterRunStoresANewVersionAndEmptiesTheThumbnails() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Marking the first run as done sends this launch down the later-run path. An empty file
        // is then made under mediathumbs so the test can see whether the launch deletes that
        // folder.
        SharedPreferencesFunctions.updateFirstRun(app, false);
        File thumbnail = new File(app.getExternalFilesDir(null), "mediathumbs/thumb_1.png");
        thumbnail.getParentFile().mkdirs();
        thumbnail.createNewFile();

        ActivitySplash splash = launchAndAnswer(PackageManager.PERMISSION_GRANTED);
        waitFor(splash::isFinishing);
        // served must report 1 for the version file path, and getLoadFirstTime must return "1"
        // afterwards.
        assertEquals(1, served("/mobile/static/images/apps/63/version.txt"));
        assertEquals("1", SharedPreferencesFunctions.getLoadFirstTime(app));
        // The parent folder is checked, not the file, so the whole mediathumbs directory has to be
        // removed.
        assertFalse(thumbnail.getParentFile().exists());
        assertEquals(ActivityMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // granted before, the next start asks nothing; the version is the same
        thumbnail.getParentFile().mkdirs();
        thumbnail.createNewFile();
        // This launch skips launchAndAnswer because no permission request is expected. The
        // thumbnail recreated above must survive because the version did not change.
        splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(splash::isFinishing);
        assertTrue(thumbnail.exists());
    }

    @Test
    public void deniedPermissionClosesTheSplash() {
        ActivitySplash splash = launchAndAnswer(PackageManager.PERMISSION_DENIED);

        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // The denial path may start intents without a component. The loop drains every started
        // intent and fails if any of them names an activity class.
        assertTrue(splash.isFinishing());
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; )
            assertNull(started.getComponent());
    }

    @Test
    public void aboutUsOpensWithItsTitle() {
        AboutDI about = Robolectric.buildActivity(AboutDI.class).setup().get();
        assertEquals("About Us", about.getSupportActionBar().getTitle());
    }
}
