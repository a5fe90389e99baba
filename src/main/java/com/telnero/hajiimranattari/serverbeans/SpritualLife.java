/*
 * Holds a card's title, text and image URL, set once from each item of the spiritual reply by
 * JSON.getSpiritualLifeData.
 */
package com.telnero.hajiimranattari.serverbeans;

import java.io.Serializable;

/**
 * One spiritual life card: an image, a title and its text.
 */
public class SpritualLife implements Serializable {

    private String title;
    /**
     * Holds the item's "content" field.
     */
    private String cntent;
    private String imgUrl;

    public SpritualLife(String title, String cntent, String imgUrl) {
        this.title = title;
        this.cntent = cntent;
        this.imgUrl = imgUrl;
    }

    public String getCntent() {
        return cntent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }
}
