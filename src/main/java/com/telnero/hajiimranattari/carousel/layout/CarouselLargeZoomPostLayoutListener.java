/*
 * Scales and shifts each carousel child by its distance from the center. The centered item keeps
 * full size, and its neighbours shrink and are offset along the scroll axis.
 */
package com.telnero.hajiimranattari.carousel.layout;

import android.support.annotation.NonNull;
import android.view.View;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.ItemTransformation;

public class CarouselLargeZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
        @Override
        public ItemTransformation transformChild(
                @NonNull final View child,
                final float itemPositionToCenterDiff,
                final int orientation) {
            // Scale is 1 at the center and falls toward 0 with distance. For example, diff 0 gives
            // 2*(1-2*(π/4)/π) = 1, and diff 1 gives about 0.59.
            final float scale = 2 * (float) (1 - 2 * Math.atan(Math.abs(itemPositionToCenterDiff) + 1) / Math.PI);
            final float translationYDiff;
            final float translationXDiff;
            // Only the axis that matches the orientation is offset. The shift grows as the scale
            // drops, and it takes the sign of the diff.
            if (CarouselLayoutManager.VERTICAL == orientation) {
                translationYDiff = child.getMeasuredHeight() * (1 - scale) / 1.3f * Math.signum(itemPositionToCenterDiff);
                translationXDiff = 0;
            } else {
                translationYDiff = 0;
                translationXDiff = child.getMeasuredWidth() * (1 - scale) / 1.3f * Math.signum(itemPositionToCenterDiff);
            }
            return new ItemTransformation(scale, scale, translationXDiff, translationYDiff);

        }

}
