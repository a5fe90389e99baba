/*
 * Launches the app's home-screen activity under Robolectric after starting WebService, answers its
 * permission request with Allow, then follows it to the next screen and prints the text of each
 * carousel item. launch turns any intent with a component into a running activity. start chains
 * the splash, the permission answer and the main screen in that order, because the main screen's
 * intent exists only once the splash finishes.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telnero.hajiimranattari.AppTestCase;
import com.telnero.hajiimranattari.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

/**
 * Starts the app as a phone's home screen would, under Robolectric, against the web service
 * stand-in, and prints what the first screens show. Not part of the test suite: run it with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestCase {

    /**
     * Resolves the activity class from the name in the intent's component and drives it through
     * setup, so the returned activity is created, started and resumed with the intent as its own.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        return activity;
    }

    @Test
    public void start() throws Exception {
        // The service has to be up before the splash launches, since the screens query it from
        // their first lifecycle calls.
        WebService.start();
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent names the activity that the home screen opens.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // Reads back the permissions that the splash asked for during setup, so the same names are
        // granted and reported.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        System.out.println("  asks for: " + String.join(", ", asked));
        shadowOf(app).grantPermissions(asked);
        // Delivers the Allow answer straight to the splash's callback with request code 1, as the
        // system dialog would after the grant above.
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        System.out.println("  answered Allow: \"" + ShadowToast.getTextOfLatestToast() + "\"");

        // The splash starts the next screen as it finishes, so its started intents are read only
        // after isFinishing turns true.
        waitFor(splash::isFinishing);
        Intent next;
        // Skips started intents without a component until it reaches the one that names the next
        // screen.
        do {
            next = shadowOf(splash).getNextStartedActivity();
        } while (next.getComponent() == null);
        Activity main = launch(next);
        RecyclerView carousel = (RecyclerView) main.findViewById(R.id.activityObjectCarousel);
        RecyclerView.Adapter adapter = carousel.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created and bound through the adapter directly, so every item is printed
            // whether or not the view has laid it out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(carousel, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("  carousel " + (i + 1) + ": " + ((TextView) holder.itemView.findViewById(R.id.textView)).getText());
        }
    }
}
