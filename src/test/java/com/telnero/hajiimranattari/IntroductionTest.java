/*
 * Tests the about screen's entries and the about pages. Each entry starts its screen with the
 * extras that screen needs, the spiritual life entry checks for a network first, and the about
 * pages follow the stored language, falling back to English.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.telnero.hajiimranattari.activities.ActivityAbout;
import com.telnero.hajiimranattari.activities.ActivityAboutDetails;
import com.telnero.hajiimranattari.activities.ActivitySpiritualLife;
import com.telnero.hajiimranattari.activities.ActivityWeb;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IntroductionTest extends AppTestCase {

    private static ViewPager aboutPages(int position) {
        // The position extra picks the page the pager opens at.
        Intent intent = new Intent().putExtra("position", position);
        return (ViewPager) Robolectric.buildActivity(ActivityAboutDetails.class, intent).setup().get().findViewById(R.id.viewPagerViewPager);
    }

    @Test
    public void entriesOpenTheAboutPagesMureedAndSpiritualLife() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        about.findViewById(R.id.aboutBiography).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(ActivityAboutDetails.class.getName(), opened.getComponent().getClassName());
        // The biography entry opens the about pages at page 1.
        assertEquals(1, opened.getIntExtra("position", -1));

        about.findViewById(R.id.aboutMureed).performClick();
        opened = shadowOf(about).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), opened.getComponent().getClassName());
        assertEquals("mureed", opened.getStringExtra("key"));

        about.findViewById(R.id.aboutSpiritualLife).performClick();
        assertEquals(ActivitySpiritualLife.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // With no active network, the same entry shows a dialog instead of starting the screen.
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        about.findViewById(R.id.aboutSpiritualLife).performClick();
        assertEquals("No Internet Connection!", dialogMessage());
        // getNextStartedActivity removes what it returns, so null here means this last tap started
        // nothing.
        assertEquals(null, shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aboutPagesShowTheStoredLanguageOrEnglish() {
        ViewPager pages = aboutPages(1);
        // English is shown when no language has been stored.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("Biography", pages.getAdapter().getPageTitle(1));
        assertEquals(1, pages.getCurrentItem());

        // A screen built after this point reads the stored language.
        SharedPreferencesFunctions.setApplicationLanguage(RuntimeEnvironment.getApplication(), "ur");
        pages = aboutPages(0);
        assertEquals(3, pages.getAdapter().getCount());
        // The first title is no longer the English one; it comes from the stored language.
        assertEquals("\u062a\u0639\u0627\u0631\u0641", pages.getAdapter().getPageTitle(0));
    }
}
