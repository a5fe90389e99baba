package com.telnero.hajiimranattari.reusableviews.callbacks;

/**
 * AudioService keeps the last instance statically and invokes it through chageimge.
 */
public interface ChangeImageIcon {
    public void cahngeImage();
}
