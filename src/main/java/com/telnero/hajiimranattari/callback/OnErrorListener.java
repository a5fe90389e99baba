/*
 * Single-method callback that hands an Exception to its error handler.
 */
package com.telnero.hajiimranattari.callback;

public interface OnErrorListener {
    void onError(Exception exception);
}
