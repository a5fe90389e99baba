package com.telnero.hajiimranattari.pagetransform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers. Unless paging is enabled, each page is held in place against the
 * pager's scroll, so applyTransform alone decides how it moves.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * position is the page's offset from the centre: 0 shown, -1 one page to the left, 1 to the
     * right.
     */
    protected abstract void applyTransform(View view, float position);

    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        applyTransform(page, position);
    }
}
