/*
 * Holds one book record as plain mutable fields, read and written through matching getters and
 * setters, with no checks, defaults or derived values. An object is filled either all at once
 * through the full constructor or field by field after the empty constructor.
 */
package com.telnero.hajiimranattari.database.beans;

public class BookBean {
    private int id;
    private int no;
    private String name;
    private String nameNative;
    private String description;
    private long createdDate;
    private int pages;
    private String type;
    /**
     * Kept apart from id; the full constructor and setBookId set it on its own, and nothing here
     * keeps the two values related.
     */
    private int bookId;
    private String language;
    private int jild;
    private String pdfUrl;

    /**
     * Leaves every int at 0, createdDate at 0L and every String null until setters run.
     */
    public BookBean() {
    }

    /**
     * Takes its arguments in the same order as the fields are declared and stores each one
     * unchanged, null Strings included. A caller that swaps two adjacent int arguments, such as
     * pages and bookId, still compiles.
     */
    public BookBean(int id,int no, String name, String nameNative, String description, long createdDate, int pages, String type, int bookId, String language, int jild, String pdfUrl) {
        this.id=id;
        this.no = no;
        this.name = name;
        this.nameNative = nameNative;
        this.description = description;
        this.createdDate = createdDate;
        this.pages = pages;
        this.type = type;
        this.bookId = bookId;
        this.language = language;
        this.jild = jild;
        this.pdfUrl=pdfUrl;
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

    public String getName() {
        return name;
    }

    public String getNameNative() {
        return nameNative;
    }

    public int getNo() {
        return no;
    }

    public int getPages() {
        return pages;
    }

    public String getPdfUrl() {
        return pdfUrl;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setNameNative(String nameNative) {
        this.nameNative = nameNative;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPdfUrl(String pdfUrl) {this.pdfUrl = pdfUrl;}

    public void setType(String type) {
        this.type = type;
    }
}
