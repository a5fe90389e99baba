package com.telnero.hajiimranattari.reusableviews.callbacks;

/**
 * AudioService keeps the last instance statically and invokes it through changeImage.
 */
public interface ChangeImageIcon {
    public void changeImage();
}
