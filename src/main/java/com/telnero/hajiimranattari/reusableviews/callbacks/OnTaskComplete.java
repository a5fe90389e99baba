/*
 * Callback with no arguments that AudioService calls when a track ends, or on the main thread when
 * playAudio fails to start one.
 */
package com.telnero.hajiimranattari.reusableviews.callbacks;

public interface OnTaskComplete {
    public void onComplete();
}
