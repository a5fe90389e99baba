/*
 * Carries one media item's fields, set once by the constructor from the server's JSON and read
 * through getters. Being Serializable, it can be sent whole as an Intent extra, as the search
 * screen does.
 */
package com.telnero.hajiimranattari.serverbeans;

import java.io.Serializable;

/**
 * One media item as the server sends it. A missing category or URL arrives as the text "null",
 * which the screens test for.
 */
public class Media implements Serializable {

    private int id;
    private String title;
    private String thumbnailUrl;
    private String category;
    /**
     * duration and fileSize are kept as the text the server sent and are not parsed.
     */
    private String duration;
    private String fileType;
    private String url;
    private String audioUrl;
    private String description;
    private String fileSize;

    /**
     * Nine of the arguments are Strings, so passing two of them in the wrong order still compiles
     * but mixes up the values. JSON.getMediaBeanFromJSONObject reads the fields in this order.
     */
    public Media(int id, String title, String thumbnailUrl, String category, String duration, String fileType, String url, String audioUrl, String description, String fileSize) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.category = category;
        this.duration = duration;
        this.fileType = fileType;
        this.url = url;
        this.audioUrl = audioUrl;
        this.description = description;
        this.fileSize = fileSize;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public int getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
