/*
 * Plain serializable holder for one media category: an integer id, a text value and an optional
 * image url, filled through one of three constructors or through the setters.
 */
package com.telnero.hajiimranattari.utilities;

import java.io.Serializable;

public class CategoryMedia implements Serializable {
    private int id;
    private String value;
    private String imgUrl;


    public CategoryMedia() {

    }

    /**
     * The two-argument form leaves imgUrl null, so callers that read it must allow for a missing
     * image.
     */
    public CategoryMedia(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public CategoryMedia(int id, String value, String imgUrl) {
        this.id = id;
        this.value = value;
        this.imgUrl = imgUrl;
    }






    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
