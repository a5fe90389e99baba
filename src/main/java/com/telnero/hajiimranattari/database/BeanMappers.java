/*
 * Converts between database beans and server beans for books and media, copying field by field in
 * constructor order. Each single-item method throws NullPointerException on null input. The list
 * methods apply the single-item mapping to every element, so a null element also throws, and an
 * empty list gives an empty list. The methods that build beans add data the server object lacks: a
 * PDF url for books, and the app language, jild and page for media.
 */
package com.telnero.hajiimranattari.database;

import android.content.Context;

import com.telnero.hajiimranattari.database.beans.BookBean;
import com.telnero.hajiimranattari.database.beans.MediaBean;
import com.telnero.hajiimranattari.serverbeans.Book;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.utilities.SharedPreferencesFunctions;

import java.util.ArrayList;
import java.util.List;

public class BeanMappers {
    public static Book getBookFromBookBean(BookBean bean) {
        if (bean == null)
            throw new NullPointerException("Object Cannot be null");
        // The argument order must match the Book constructor. getName and getNameNative fill the
        // slots that the reverse mapping reads back through getTitle and getTitleInNative.
        return new Book(bean.getId(), bean.getName(), bean.getNameNative(), bean.getDescription(), bean.getCreatedDate(),
                bean.getPages(), bean.getType(), bean.getBookId(), bean.getLanguage(), bean.getJild());
    }

    @SuppressWarnings("WeakerAccess")
    public static BookBean getBookBeanFromBook(Book book, String pdfUrl) {
        if (book == null)
            throw new NullPointerException("Object Cannot be null");
        // The first argument is always 0 here. The PDF's url is stored beside the book's fields.
        return new BookBean(0, book.getId(), book.getTitle(), book.getTitleInNative(), book.getDescription(),
                book.getCreatedDate(), book.getPages(), book.getType(), book.getBookId(), book.getLanguage(), book.getJild(), pdfUrl);
    }

    @SuppressWarnings("unused")
    public static List<Book> getBookListFromBookBeanList(List<BookBean> list) {
        if (list == null)
            throw new NullPointerException("List Cannot be Null");
        // Builds a new list in input order and leaves the input list unchanged.
        List<Book> books = new ArrayList<>();
        for (BookBean bookBean : list)
            books.add(getBookFromBookBean(bookBean));
        return books;
    }

    public static Media getMediaFromMediaBean(MediaBean bean) {
        if (bean == null)
            throw new NullPointerException("Object Cannot be null");
        // The language, jild and page stored in the bean are not passed to Media.
        // getMediaBeanFromMedia has to supply them again from the Context and the caller.
        return new Media(bean.getNo(), bean.getTitle(), bean.getThumbnail(),
                bean.getCategory(), bean.getDuration(), bean.getFiletype(), bean.getUrl(), bean.getAudioUrl(), bean.getDescription(),
                bean.getFilesize());
    }

    @SuppressWarnings("WeakerAccess")
    public static MediaBean getMediaBeanFromMedia(Media media, Context context, int jild, int page) {
        if (media == null)
            throw new NullPointerException("Object Cannot be null");
        // The language is read from SharedPreferencesFunctions at call time, so a usable Context
        // is required. jild and page come from the caller, not from the Media object.
        return new MediaBean(0, media.getId(), media.getTitle(), media.getDescription(),
                media.getFileSize(), SharedPreferencesFunctions.getApplicationLanguage(context), media.getThumbnailUrl(),
                media.getCategory(), media.getDuration(), media.getFileType(), jild, page, media.getUrl(),
                media.getAudioUrl());
    }

    public static List<Media> getMediaListFromMediaBeanList(List<MediaBean> list) {
        if (list == null)
            throw new NullPointerException("List Cannot be Null");
        List<Media> mediaList = new ArrayList<>();
        for (MediaBean mediaBean : list)
            mediaList.add(getMediaFromMediaBean(mediaBean));
        return mediaList;
    }


}
