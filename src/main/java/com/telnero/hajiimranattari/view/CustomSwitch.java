package com.telnero.hajiimranattari.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The two-way switch of the media and downloads screens (video off, audio on).
 */
public class CustomSwitch extends SwitchCompat {

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
