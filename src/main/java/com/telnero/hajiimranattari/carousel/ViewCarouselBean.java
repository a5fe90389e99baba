/*
 * Mutable pair of a drawable resource id and a label, holding the data for one ViewCarouselAdapter
 * item. The values are set in the constructor and can be changed later.
 */
package com.telnero.hajiimranattari.carousel;

public class ViewCarouselBean {

    private int imgId;
    private String label;

    public ViewCarouselBean(int img, String label) {
        imgId = img;
        this.label = label;
    }

    public int getImgId() {
        return imgId;
    }

    public String getLabel() {
        return label;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
