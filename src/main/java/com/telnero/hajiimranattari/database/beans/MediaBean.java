/*
 * Holds one media record. Whether audio and whether video are set are each kept as an int, and
 * both can be read and written either as that int or as a boolean. The boolean getters treat only
 * the value 1 as true. Two constructors differ only in whether they take these two flags as int or
 * boolean, and Java picks between them by the argument types at compile time.
 */
package com.telnero.hajiimranattari.database.beans;

public class MediaBean {


    /**
     * This "eng" default lasts only when the no-arg constructor is used. Both full constructors
     * overwrite it with their language argument, even when that argument is null.
     */
    private String language = "eng";
    private int id;
    private int no;
    private String title;
    private String description;
    private String filesize;
    private String thumbnail;
    private String category;
    private String duration;
    private String filetype;
    /**
     * audio and video are flags in which 1 means set. Any other value, not just 0, reads as false
     * through the boolean getters.
     */
    private int audio;
    private int video;
    private String url;
    private String audioUrl;

    public MediaBean() {
    }

    /**
     * Stores hasAudio and hasVideo exactly as given. Passing 2, for example, stores 2, which
     * getAudioBoolean then reports as false.
     */
    public MediaBean(int id, int no, String title, String description, String filesize, String language, String thumbnail, String category, String duration, String filetype, int hasAudio, int hasVideo, String url,String audioUrl) {
        this.id = id;
        this.no = no;
        this.title = title;
        this.description = description;
        this.filesize = filesize;
        this.language = language;
        this.thumbnail = thumbnail;
        this.category = category;
        this.duration = duration;
        this.filetype = filetype;
        this.audio = hasAudio;
        this.video = hasVideo;
        this.url = url;
        this.audioUrl = audioUrl;
    }

    /**
     * Converts the boolean flags to 1, or leaves them at 0. Every other field is stored exactly as
     * it is in the int overload.
     */
    public MediaBean(int id, int no, String title, String description, String filesize, String language, String thumbnail, String category, String duration, String filetype, boolean hasAudio, boolean hasVideo, String url,String audioUrl) {
        this.id = id;
        this.no = no;
        this.title = title;
        this.description = description;
        this.filesize = filesize;
        this.language = language;
        this.thumbnail = thumbnail;
        this.category = category;
        this.duration = duration;
        this.filetype = filetype;
        this.url = url;
        this.audioUrl = audioUrl;
        // No else branch is needed, because a new object's int fields already start at 0.
        if (hasAudio)
            this.audio = 1;

        if (hasVideo)
            this.video = 1;
    }

    public int getAudio() {
        return audio;
    }

    /**
     * Compares with 1 exactly, so a value of 2 written through setAudio gives false.
     */
    public boolean getAudioBoolean() {
        return audio == 1;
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

    public String getFilesize() {
        return filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public int getNo() {
        return no;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVideo() {
        return video;
    }

    public boolean getVideoBoolean() {
        return video == 1;
    }

    /**
     * Accepts any int without a range check. Only 1 reads back as true through getAudioBoolean.
     */
    public void setAudio(int audio) {
        this.audio = audio;
    }

    /**
     * Always writes 0 or 1, which keeps the int and boolean views consistent.
     */
    public void setAudioBoolean(boolean isAudio) {
        if (isAudio)
            this.audio = 1;
        else
            this.audio = 0;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Like setAudio, it stores any int. Only 1 counts as true in getVideoBoolean.
     */
    public void setVideo(int video) {
        this.video = video;
    }

    public void setVideoBoolean(boolean isVideo) {
        if (isVideo)
            this.video = 1;
        else
            this.video = 0;
    }
}
