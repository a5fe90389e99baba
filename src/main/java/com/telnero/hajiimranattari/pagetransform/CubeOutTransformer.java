/*
 * Turns each page about its vertical axis, like the outside of a rotating cube, and reports true
 * from isPagingEnabled.
 */
package com.telnero.hajiimranattari.pagetransform;

import android.os.Build;
import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void applyTransform(View view, float position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setPivotX(position < 0f ? view.getWidth() : 0f);
            view.setPivotY(view.getHeight() * 0.5f);
            // Position -1 gives -90 degrees about the right edge, 0 gives no turn, and 1 gives 90
            // degrees about the left edge.
            view.setRotationY(90f * position);
        }
    }

}
