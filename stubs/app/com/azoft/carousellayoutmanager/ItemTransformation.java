// Stand-in for the carousel layout manager's per-item transformation: the scale and translation
// a post-layout listener gives a child, applied to the child's view.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class ItemTransformation {

    static final ItemTransformation NONE = new ItemTransformation(1f, 1f, 0f, 0f);

    private final float scaleX;
    private final float scaleY;
    private final float translationX;
    private final float translationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    void applyTo(View child) {
        child.setScaleX(scaleX);
        child.setScaleY(scaleY);
        child.setTranslationX(translationX);
        child.setTranslationY(translationY);
    }
}
