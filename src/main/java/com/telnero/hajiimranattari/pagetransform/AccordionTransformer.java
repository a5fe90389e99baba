/*
 * Squeezes a page's width toward the edge that faces the centre as it scrolls off, by scaling it
 * by one minus its distance from the centre.
 */
package com.telnero.hajiimranattari.pagetransform;

import android.os.Build;
import android.view.View;

public class AccordionTransformer extends ABaseTransformer {

    @Override
    protected void applyTransform(View view, float position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // At position -0.25 the pivot is the left edge and scaleX is 0.75; at 0.25 the pivot
            // is the right edge with the same 0.75.
            view.setPivotX(position < 0 ? 0 : view.getWidth());
            view.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    }

}
