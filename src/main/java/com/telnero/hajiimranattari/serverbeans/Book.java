/*
 * Serializable data holder for one book record, with ten fields filled by the all-argument
 * constructor or by setters and read back through getters, with no checks or derived values.
 */
package com.telnero.hajiimranattari.serverbeans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or retyping a field changes it and breaks reading objects written before the
 * change.
 */
public class Book implements Serializable{

    private int id;
    private String title;
    private String titleInNative;
    private String description;
    private long createdDate;
    private int pages;
    private String type;
    private int bookId;
    private String language;
    private int jild;

    /**
     * Leaves every int and long at 0 and every String null until the setters run.
     */
    public Book() {
    }

    /**
     * Arguments follow field order; id and bookId are both int, and so are pages and jild, so
     * swapping either pair compiles silently.
     */
    public Book(int id, String title, String titleInNative, String description, long createdDate, int pages, String type, int bookId, String language, int jild) {
        this.id = id;
        this.title = title;
        this.titleInNative = titleInNative;
        this.description = description;
        this.createdDate = createdDate;
        this.pages = pages;
        this.type = type;
        this.bookId = bookId;
        this.language = language;
        this.jild = jild;
    }


    public int getBookId() {
        return bookId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getJild() {
        return jild;
    }

    public String getLanguage() {
        return language;
    }

    public int getPages() {
        return pages;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleInNative() {
        return titleInNative;
    }

    public String getType() {
        return type;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJild(int jild) {
        this.jild = jild;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleInNative(String titleInNative) {
        this.titleInNative = titleInNative;
    }

    public void setType(String type) {
        this.type = type;
    }
}
