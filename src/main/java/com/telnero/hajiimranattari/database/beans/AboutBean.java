package com.telnero.hajiimranattari.database.beans;

import java.io.Serializable;

/**
 * Holds one about page row. Serializable, because the pager hands it to its fragment in a bundle.
 */
public class AboutBean implements Serializable {
    private int id;
    private String name;
    private String language;
    private String text;

    public AboutBean(int id, String name, String language, String text) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
