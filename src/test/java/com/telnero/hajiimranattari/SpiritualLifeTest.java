/*
 * Checks the swipe-deck screen. It must show three cards with a row of indicator dots, keep the
 * highlight on the first dot after a short swipe, and move it to the second after a long swipe
 * discards the top card. A separate test sets WebService down and expects the server error dialog.
 * The helpers read the state through views: the highlighted dot by its drawable resource and the
 * top card by child order. swipe synthesizes a down, move and up gesture.
 */
package com.telnero.hajiimranattari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.hajiimranattari.activities.ActivitySpiritualLife;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import webservice.WebService;

public class SpiritualLifeTest extends AppTestCase {

    private static int highlightedDot(RecyclerView indicator) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ImageView dot = (ImageView) indicator.getChildAt(i);
            // A dot is matched by the resource its drawable came from. The adapter position is
            // returned rather than the child index, because laid-out children need not be in
            // adapter order.
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.navigation_highlight)
                return indicator.getChildAdapterPosition(dot);
        }
        // The result is -1 when no dot is highlighted yet, for example before the data has loaded.
        return -1;
    }

    private static String topCard(ViewGroup cards) {
        // The last child draws on top, so it is taken as the visible card.
        return ((TextView) cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.title)).getText().toString();
    }

    private static void swipe(View view, float distance) {
        long now = SystemClock.uptimeMillis();
        // The three events share one down time and sit 50 ms apart. They move along x only, by
        // half the distance and then the full distance.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100 + distance / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100 + distance, 200, 0));
    }

    @Test
    public void showsTheCardsAndMovesTheIndicatorOnEachDiscard() {
        ActivitySpiritualLife screen = Robolectric.buildActivity(ActivitySpiritualLife.class).setup().get();
        RecyclerView indicator = (RecyclerView) screen.findViewById(R.id.indicator);
        ViewGroup cards = (ViewGroup) screen.findViewById(R.id.swipe_deck);
        waitFor(() -> indicator.getChildCount() == 3 && highlightedDot(indicator) == 0);
        assertEquals("Daily Remembrance", topCard(cards));

        // A 100-pixel swipe must leave the top card in place and the highlight on 0.
        swipe(cards, 100);
        waitFor(() -> indicator.getChildCount() == 3);
        assertEquals(0, highlightedDot(indicator));
        // A 500-pixel swipe discards the top card, and the second card comes up.
        swipe(cards, 500);
        waitFor(() -> highlightedDot(indicator) == 1);
        assertEquals("Self Reflection", topCard(cards));
    }

    @Test
    public void serviceDownShowsTheError() {
        // The down state is set before setup, so the screen's first load already meets it.
        WebService.setDown(true);
        Robolectric.buildActivity(ActivitySpiritualLife.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtViewMessageMessage) != null);
        assertEquals("Please contact Server Administrator", dialogMessage());
    }
}
