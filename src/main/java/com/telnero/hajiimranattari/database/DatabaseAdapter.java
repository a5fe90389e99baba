/*
 * Stores and reads three kinds of records (about texts, media items and books) in one local SQLite
 * database, using static methods on a holder class that cannot be instantiated. init must run
 * first: it builds the single DatabaseHelper. After that, each data method asks getDatabase for a
 * writable connection, runs one insert, update, delete or query, maps rows to beans by column
 * position, and most of them close the connection before returning. The helper creates the three
 * tables on first open and fills them from SQL statements in a bundled asset file. The column
 * constants, CREATE strings and column arrays must keep the same order, because the row readers
 * index columns by number.
 */
package com.telnero.hajiimranattari.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telnero.hajiimranattari.database.beans.AboutBean;
import com.telnero.hajiimranattari.database.beans.BookBean;
import com.telnero.hajiimranattari.database.beans.MediaBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseAdapter {

    /**
     * Private so the class is used only through its static members, which share the one helper in
     * the database field.
     */
    private DatabaseAdapter() {
    }

    private static final String	LOG_TAG		= DatabaseAdapter.class.getSimpleName();

    /**
     * Column names of the about table, in the order its CREATE statement and ABOUT_TABLE_COLUMNS
     * list them.
     */
    private static final String KEY_ABOUT_ID = "about_id";
    private static final String KEY_ABOUT_NAME = "about_name";
    private static final String KEY_ABOUT_LANGUAGE = "about_language";
    private static final String KEY_ABOUT_TEXT = "about_text";

    /**
     * Column names of the media table; getMediaBeanFromCursor reads them by position 0 to 13 in
     * this order.
     */
    private static final String KEY_MEDIA_ID = "media_id";
    private static final String KEY_MEDIA_NO = "media_no";
    private static final String KEY_MEDIA_TITLE = "media_title";
    private static final String KEY_MEDIA_DESCRIPTION = "media_description";
    private static final String KEY_MEDIA_FILESIZE = "media_filesize";
    private static final String KEY_MEDIA_LANGUAGE = "media_lang";
    private static final String KEY_MEDIA_THUMBNAIL = "media_thumb";
    private static final String KEY_MEDIA_CATEGORY = "media_category";
    private static final String KEY_MEDIA_DURATION = "media_duration";
    private static final String KEY_MEDIA_FILETYPE = "media_filetype";
    private static final String KEY_MEDIA_AUDIO = "media_audio";
    private static final String KEY_MEDIA_VIDEO = "media_video";
    private static final String KEY_MEDIA_URL = "media_url";
    private static final String KEY_MEDIA_AUDIO_URL = "media_url_audio";




    /**
     * Column names of the book table; getBookBeanFromCursor reads them by position 0 to 11 in this
     * order.
     */
    private static final String KEY_BOOK_ID = "book_id";
    private static final String KEY_BOOK_NO = "book_no";
    private static final String KEY_BOOK_NAME = "book_name";
    private static final String KEY_BOOK_NAME_IN_NATIVE = "book_name_native";
    private static final String KEY_BOOK_DESCRIPTION = "book_description";
    private static final String KEY_BOOK_CREATE_DATE ="book_createdDate";
    private static final String KEY_BOOK_PAGES = "book_pages";
    private static final String KEY_BOOK_TYPE = "book_type";
    private static final String KEY_BOOK_PARENT_ID = "book_parentId";
    private static final String KEY_BOOK_LANGUAGE = "book_language";
    private static final String KEY_BOOK_JILD = "book_jild";
    private static final String KEY_BOOK_PDF_URL = "book_pdf_url";

    private static final String TABLE_ABOUT = "table_about";
    /**
     * Every column except the autoincrement id is not null, so an insert whose ContentValues lacks
     * any of them, or holds null for one, fails.
     */
    private static final String CREATE_ABOUT_TABLE = "create table " + TABLE_ABOUT + "("
            + KEY_ABOUT_ID + " integer primary key autoincrement, "
            + KEY_ABOUT_NAME + " text not null, "
            + KEY_ABOUT_LANGUAGE + " text not null,"
            + KEY_ABOUT_TEXT + " text not null );";

    /**
     * Projection for about queries; its order sets the indices 0 to 3 that getAboutBeanFromCursor
     * reads.
     */
    private static String[] ABOUT_TABLE_COLUMNS = {
            KEY_ABOUT_ID,
            KEY_ABOUT_NAME,
            KEY_ABOUT_LANGUAGE,
            KEY_ABOUT_TEXT};

    /**
     * Returns the new row id assigned by autoincrement, or -1 if SQLiteDatabase.insert fails, for
     * example on a null text value.
     */
    public static long addAboutData(final AboutBean about) {
        final SQLiteDatabase database = getDatabase();
        long newRowId = database.insert(TABLE_ABOUT, null, getContentValuePairsForAboutBean(about));
        database.close();
        return newRowId;
    }

    /**
     * Removes the row with this primary key; nothing happens if no row matches.
     */
    public static void deleteAboutBean(final int aboutId) {
        final SQLiteDatabase database = getDatabase();
        database.delete(TABLE_ABOUT, KEY_ABOUT_ID + " = ?", new String[] { String.valueOf(aboutId) });
        database.close();
    }
    /**
     * Passing a null where clause deletes every row, and the return value is how many rows went.
     */
    public static int deleteAllAboutBean() {
        final SQLiteDatabase database = getDatabase();
        int deleted = database.delete(TABLE_ABOUT, null , null);
        database.close();
        return deleted;
    }

    /**
     * Inserts one media row and returns its new id, or -1 if the insert fails.
     */
    public static long addMediaData(final MediaBean media) {
        final SQLiteDatabase database = getDatabase();
        long newRowId = database.insert(TABLE_MEDIA, null, getContentValuePairsForMediaBean(media));
        database.close();
        return newRowId;
    }


    /**
     * Matches on the media number, not the id, and media_no has no unique constraint, so every row
     * sharing the number is removed.
     */
    public static void deleteMediaBean(final int mediaNo) {

        final SQLiteDatabase database = getDatabase();
        database.delete(TABLE_MEDIA, KEY_MEDIA_NO + " = ?", new String[] { String.valueOf(mediaNo) });
        database.close();
    }
    /**
     * Same where clause as deleteMediaBean: every row with this media number is deleted.
     */
    public static void deleteMediaBeanFromNo(final int mediaNo) {

        final SQLiteDatabase database = getDatabase();
        database.delete(TABLE_MEDIA, KEY_MEDIA_NO + " = ?", new String[] { String.valueOf(mediaNo) });
        database.close();
    }

    /**
     * Empties the media table and returns the number of rows removed.
     */
    public static int deleteAllMediaBean() {
        final SQLiteDatabase database = getDatabase();
        int deleted = database.delete(TABLE_MEDIA, null , null);
        database.close();
        return deleted;
    }

    // ===============================[ Related to About Table ]========================================//

    public static int updateAboutData(final AboutBean about) {
        // Finds the row by the bean's id and overwrites all other columns from the bean; returns
        // the count of changed rows, 0 when the id does not exist.
        final SQLiteDatabase database = getDatabase();
        return database.update(TABLE_ABOUT, getContentValuePairsForAboutBean(about), KEY_ABOUT_ID + " = ?", new String[]{String.valueOf(about.getId())});
    }


    /**
     * Returns null when no row has this id, because moveToFirst is false on an empty cursor and
     * about is never assigned.
     */
    public static AboutBean getAboutBean(final int id) {
        final SQLiteDatabase database = getDatabase();
        AboutBean about = null;
        final Cursor cursor = database.query(TABLE_ABOUT, ABOUT_TABLE_COLUMNS, KEY_ABOUT_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
            about = getAboutBeanFromCursor(cursor);
        assert cursor != null;
        cursor.close();
        database.close();
        return about;
    }


    /**
     * Exact match on the language column; the list is empty, not null, when nothing matches.
     */
    public static List<AboutBean> getAboutBeanList(final String languageCode) {
        final SQLiteDatabase database = getDatabase();
        final Cursor cursor = database.query(TABLE_ABOUT, ABOUT_TABLE_COLUMNS, KEY_ABOUT_LANGUAGE + "=?",
                new String[] { languageCode }, null, null, null, null);

        List<AboutBean> aboutList = new ArrayList<AboutBean>();
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
            do {
                aboutList.add(getAboutBeanFromCursor(cursor));

            } while (cursor.moveToNext());

        assert cursor != null;
        cursor.close();
        database.close();
        return aboutList;
    }
    /**
     * Counts rows by running SELECT * and reading the cursor's row count; stays 0 only if the
     * cursor comes back null or closed.
     */
    public static int getAboutBeanCount() {
        final SQLiteDatabase database = getDatabase();
        int count = 0;
        final Cursor cursor = database.rawQuery("SELECT * FROM "+TABLE_ABOUT, null);

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        assert cursor != null;
        cursor.close();

        return count;
    }

    /**
     * Indices follow ABOUT_TABLE_COLUMNS: 0 id, 1 name, 2 language, 3 text.
     */
    private static AboutBean getAboutBeanFromCursor(final Cursor cursor) {
        return new AboutBean(cursor.getInt(0), cursor.getString(1),cursor.getString(2),cursor.getString(3));
    }

    /**
     * The id is left out so an insert gets an autoincrement id and an update keeps the existing
     * one.
     */
    private static ContentValues getContentValuePairsForAboutBean(final AboutBean about) {
        final ContentValues values = new ContentValues();

        values.put(KEY_ABOUT_NAME, about.getName());
        values.put(KEY_ABOUT_LANGUAGE, about.getLanguage());
        values.put(KEY_ABOUT_TEXT, about.getText());
        return values;
    }

    // ===============================[ Related to Media Table ]========================================//

    private static final String TABLE_MEDIA = "table_media";
    /**
     * media_audio and media_video are integer columns that the list queries test against 1 to pick
     * audio or video items.
     */
    private static final String CREATE_MEDIA_TABLE = "create table " + TABLE_MEDIA + "("
            + KEY_MEDIA_ID + " integer primary key autoincrement, "
            + KEY_MEDIA_NO + " integer not null, "
            + KEY_MEDIA_TITLE + " text not null,"
            + KEY_MEDIA_DESCRIPTION + " text not null,"
            + KEY_MEDIA_FILESIZE + " text not null,"
            + KEY_MEDIA_LANGUAGE + " text not null, "
            + KEY_MEDIA_THUMBNAIL + " text not null, "
            + KEY_MEDIA_CATEGORY + " text not null, "
            + KEY_MEDIA_DURATION + " text not null, "
            + KEY_MEDIA_FILETYPE + " text not null, "
            + KEY_MEDIA_AUDIO + " integer not null, "
            + KEY_MEDIA_VIDEO + " integer not null, "
            + KEY_MEDIA_URL+ " text not null, "
            +KEY_MEDIA_AUDIO_URL+ " text not null );";


    /**
     * Also the column order of SELECT * on this table, which is why raw queries can share
     * getMediaBeanFromCursor with projected ones.
     */
    private static String[] MEDIA_TABLE_COLUMNS = {
            KEY_MEDIA_ID,
            KEY_MEDIA_NO,
            KEY_MEDIA_TITLE,
            KEY_MEDIA_DESCRIPTION,
            KEY_MEDIA_FILESIZE,
            KEY_MEDIA_LANGUAGE,
            KEY_MEDIA_THUMBNAIL,
            KEY_MEDIA_CATEGORY,
            KEY_MEDIA_DURATION,
            KEY_MEDIA_FILETYPE,
            KEY_MEDIA_AUDIO,
            KEY_MEDIA_VIDEO,
            KEY_MEDIA_URL,
            KEY_MEDIA_AUDIO_URL
    };

    // ===============================[ Related to Books Table ]========================================//

    private static final String TABLE_BOOKS = "table_book";
    /**
     * Under SQLite type affinity rules, the declared type long gets numeric affinity and int gets
     * integer affinity, so both hold whole numbers such as the created date.
     */
    private static final String CREATE_BOOK_TABLE = "create table " + TABLE_BOOKS + "("
            + KEY_BOOK_ID + " integer primary key autoincrement, "
            + KEY_BOOK_NO + " integer not null, "
            + KEY_BOOK_NAME + " text not null,"
            + KEY_BOOK_NAME_IN_NATIVE + " text not null,"
            + KEY_BOOK_DESCRIPTION + " text not null,"
            + KEY_BOOK_CREATE_DATE+ " long not null, "
            + KEY_BOOK_PAGES + " int not null, "
            + KEY_BOOK_TYPE + " text not null, "
            + KEY_BOOK_PARENT_ID + " integer not null, "
            + KEY_BOOK_LANGUAGE + " text not null, "
            + KEY_BOOK_JILD + " integer not null, "
            + KEY_BOOK_PDF_URL+ " text not null );";


    /**
     * Projection for book queries; its order sets the indices used by getBookBeanFromCursor.
     */
    private static String[] BOOK_TABLE_COLUMNS = {
            KEY_BOOK_ID,
            KEY_BOOK_NO,
            KEY_BOOK_NAME,
            KEY_BOOK_NAME_IN_NATIVE,
            KEY_BOOK_DESCRIPTION,
            KEY_BOOK_CREATE_DATE,
            KEY_BOOK_PAGES,
            KEY_BOOK_TYPE,
            KEY_BOOK_PARENT_ID,
            KEY_BOOK_LANGUAGE,
            KEY_BOOK_JILD,
            KEY_BOOK_PDF_URL
    };




    // ===============================[ All Tables ]=====================================================//
    private static final String[] ALL_TABLES = { TABLE_ABOUT , TABLE_MEDIA , TABLE_BOOKS };





    /**
     * True only after init has run at least once in this process.
     */
    public static boolean isDatabaseAvailable() {
        return database != null;
    }

    /**
     * Double-checked creation: only the first caller's context builds the helper, and later calls
     * do nothing. No database file is opened here; that happens on the first getDatabase call.
     */
    public static void init(final Context context) {
        if (database == null) {
            synchronized (DatabaseAdapter.class) {
                if (database == null) {
                    database = new DatabaseHelper(context);
                }
            }
        }
    }

    private static final String DATABASE_NAME = "molanailyasqadri";
    private static final int DATABASE_VERSION = 1;
    /**
     * The single helper shared by all static methods; null until init runs.
     */
    private static DatabaseHelper database;

    /**
     * Every not-null media column except the id gets a value here.
     */
    private static ContentValues getContentValuePairsForMediaBean(final MediaBean media) {
        final ContentValues values = new ContentValues();

        values.put(KEY_MEDIA_NO, media.getNo());
        values.put(KEY_MEDIA_TITLE, media.getTitle());
        values.put(KEY_MEDIA_DESCRIPTION, media.getDescription());
        values.put(KEY_MEDIA_FILESIZE, media.getFilesize());
        // The language column is always written as an empty string rather than taken from the
        // bean, so a row written this way matches getMediaBeanList only for an empty language
        // code.
        values.put(KEY_MEDIA_LANGUAGE, "");
        values.put(KEY_MEDIA_THUMBNAIL, media.getThumbnail());
        values.put(KEY_MEDIA_CATEGORY, media.getCategory());
        values.put(KEY_MEDIA_DURATION, media.getDuration());
        values.put(KEY_MEDIA_FILETYPE, media.getFiletype());
        values.put(KEY_MEDIA_AUDIO, media.getAudio());
        values.put(KEY_MEDIA_VIDEO, media.getVideo());
        values.put(KEY_MEDIA_URL, media.getUrl());
        values.put(KEY_MEDIA_AUDIO_URL, media.getAudioUrl());
        return values;
    }

    // Code to get the writable database
    private static synchronized SQLiteDatabase getDatabase() {
        // Throws NullPointerException if init has not run. A connection closed by an earlier
        // method is reopened here by SQLiteOpenHelper.getWritableDatabase, which also triggers
        // onCreate on the first open.
        return database.getWritableDatabase();
    }


    /**
     * Opens the versioned database file and, when the file is new, creates the tables and runs the
     * asset inserts.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Asset subfolder that holds the insert script read by executeInsertQueries.
         */
        String assetFolder = "database";
        /**
         * Text that separates statements in the insert script once its lines are joined; split
         * reads it as a regular expression, and it has no special characters, so it matches
         * literally.
         */
        String queryDelimiter = ";endoffileforquery";

        /**
         * Kept only to reach the app's assets during onCreate.
         */
        private Context context;

        public DatabaseHelper(final Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Runs only when the database file does not exist yet, on the first getWritableDatabase
         * call after init.
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {
            Log.d("HSN", "oncreate");
            try {
                // Tables must exist before the inserts, which target the about table among others.
                executeTableCreateStatements(db);
                executeInsertQueries(db);



            } catch (final Exception e) {
                Log.e(LOG_TAG, "Exception onCreate() exception", e);
                // The failure ends the creation unfinished, so the next open creates it again.
                throw new RuntimeException(e);
            }
        }


        /**
         * Reads the whole asset into one string, cuts it at each delimiter and executes each piece
         * as one statement. Any IOException or SQL error propagates up to onCreate.
         */
        private void executeInsertQueries(SQLiteDatabase db) throws IOException {
            InputStream inputStream = context.getAssets().open(assetFolder+"/about_insert_queries.sql");

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String queryLine = "";

            // Lines are concatenated with no newline between them, so a statement spread over
            // several lines needs its own spacing. For example, lines "INSERT ...
            // (1);endoffileforquery" and "INSERT ... (2);endoffileforquery" join into one string.
            while (reader.ready()) {
                queryLine += reader.readLine();
            }
            reader.close();

            // Splitting the joined example gives two statements, "INSERT ... (1)" and "INSERT ...
            // (2)"; String.split drops the trailing empty piece after the final delimiter.
            final List<String> queries = Arrays.asList(queryLine.split(queryDelimiter));

            for (final String query : queries) {
                // If readLine returns null while ready was true, concatenation appends the text
                // "null"; a piece that is exactly that text is skipped rather than run as SQL.
                if (query!=null && !query.equals("null")) {
                    db.execSQL(query);
                }
            }

        }



        /**
         * Only logs, so raising DATABASE_VERSION calls this method but changes neither the schema
         * nor the data.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            Log.d("HSN", "update");
        }

    }

    /**
     * Creates the about, media and book tables in that order.
     */
    private static void executeTableCreateStatements(final SQLiteDatabase db) {
        db.execSQL(CREATE_ABOUT_TABLE);
        db.execSQL(CREATE_MEDIA_TABLE);
        db.execSQL(CREATE_BOOK_TABLE);
    }

    /**
     * Drops each table in ALL_TABLES if present, then recreates them empty, discarding all stored
     * rows.
     */
    private static void executeTableUpdateStatements(final SQLiteDatabase db) {
        for (final String table : ALL_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        executeTableCreateStatements(db);
    }


    // Related to get media bean

    private static MediaBean getMediaBeanFromColumn(final String column, final int value) {
        // Generic lookup on one integer column; returns the first matching row or null when none
        // match.
        final SQLiteDatabase database = getDatabase();
        MediaBean media = null;
        final Cursor cursor = database.query(TABLE_MEDIA, MEDIA_TABLE_COLUMNS, column + "=?",
                new String[] { String.valueOf(value) }, null, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
            media = getMediaBeanFromCursor(cursor);
        assert cursor != null;
        cursor.close();
        database.close();
        return media;
    }


    /**
     * Builds the SQL by concatenation and always filters on KEY_MEDIA_NO plus the audio or video
     * flag equal to 1, depending on isAudio.
     */
    private static MediaBean getMediaBeanFromColumnWithFlag(final String column, final int value, boolean isAudio) {
        final SQLiteDatabase database = getDatabase();
        MediaBean media = null;
        final Cursor cursor ;

        // For example, value 7 with isAudio true yields SELECT * FROM table_media WHERE media_no =
        // 7 AND media_audio = 1.
        if (isAudio) {
            cursor = database.rawQuery("SELECT * FROM "+ TABLE_MEDIA +" WHERE "+KEY_MEDIA_NO+ " = " +String.valueOf(value)+
                    " AND "+ KEY_MEDIA_AUDIO +" = 1" ,null);
        }else {
            cursor = database.rawQuery("SELECT * FROM "+ TABLE_MEDIA +" WHERE "+KEY_MEDIA_NO+ " = " +String.valueOf(value)+
                    " AND "+ KEY_MEDIA_VIDEO +" = 1" ,null);
        }

        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
            media = getMediaBeanFromCursor(cursor);
        assert cursor != null;
        cursor.close();
        database.close();
        return media;
    }




    /**
     * Looks up by primary key, so at most one row matches.
     */
    public static MediaBean getMediaBean(final int mediaId) {
        return  getMediaBeanFromColumn(KEY_MEDIA_ID, mediaId);

    }

    /**
     * Row count of the media table via SELECT *; the connection is left open.
     */
    public static int getMediaBeanCount() {
        final SQLiteDatabase database = getDatabase();
        int count = 0;
        final Cursor cursor = database.rawQuery("SELECT * FROM "+TABLE_MEDIA, null);

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        assert cursor != null;
        cursor.close();

        return count;
    }

    /**
     * Indices follow MEDIA_TABLE_COLUMNS: 0 id, 1 number, 2 to 9 text fields, 10 audio flag, 11
     * video flag, 12 url, 13 audio url.
     */
    private static MediaBean getMediaBeanFromCursor(final Cursor cursor) {
        return new MediaBean(
                cursor.getInt(0),cursor.getInt(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4),
                cursor.getString(5), cursor.getString(6),
                cursor.getString(7), cursor.getString(8),
                cursor.getString(9),cursor.getInt(10), cursor.getInt(11),cursor.getString(12),cursor.getString(13));
    }

    /**
     * Returns only the first row with this number, though several may share it.
     */
    public static MediaBean getMediaBeanFromNo(final int mediaNo) {
        return getMediaBeanFromColumn(KEY_MEDIA_NO,mediaNo);
    }

    /**
     * Like getMediaBeanFromNo, but requires the audio flag (isAudio true) or the video flag
     * (false) to be 1.
     */
    public static MediaBean getMediaBeanFromNo(final int mediaNo , boolean isAudio) {
        return getMediaBeanFromColumnWithFlag(KEY_MEDIA_NO,mediaNo,isAudio);
    }

    /**
     * Matches on the bean's id and rewrites every other column, including the language, which is
     * set to an empty string.
     */
    public static int updateMediaData(final MediaBean media) {
        final SQLiteDatabase database = getDatabase();
        return database.update(TABLE_MEDIA, getContentValuePairsForMediaBean(media), KEY_MEDIA_ID + " = ?", new String[]{String.valueOf(media.getId())});
    }

    // Related to book Table

    private static BookBean getBookBeanFromCursor(final Cursor cursor) {
        // Indices follow BOOK_TABLE_COLUMNS; position 5 is read as long for the created date and 8
        // as int for the parent id.
        return new BookBean(
                cursor.getInt(0),cursor.getInt(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4),
                cursor.getLong(5), cursor.getInt(6),
                cursor.getString(7), cursor.getInt(8),
                cursor.getString(9),cursor.getInt(10), cursor.getString(11));
    }

    /**
     * Returns the first book whose given integer column equals value, or null when none does.
     */
    private static BookBean getBookBeanFromColumn(final String column, final int value) {
        final SQLiteDatabase database = getDatabase();
        BookBean bookBean = null;
        final Cursor cursor = database.query(TABLE_BOOKS, BOOK_TABLE_COLUMNS, column + "=?",
                new String[] { String.valueOf(value) }, null, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
            bookBean = getBookBeanFromCursor(cursor);
        assert cursor != null;
        cursor.close();
        database.close();
        return bookBean;
    }

    public static BookBean getBookBean(final int bookId) {

        return getBookBeanFromColumn(KEY_BOOK_ID, bookId);
    }

    public static BookBean getBookBeanFromNo(final int no) {

        return getBookBeanFromColumn(KEY_BOOK_NO, no);
    }

    /**
     * Queries with a null selection, so every book row is returned in table order.
     */
    public static List<BookBean> getBookBeanList(final String languageCode) {
        final SQLiteDatabase database = getDatabase();
        final Cursor cursor = database.query(TABLE_BOOKS, BOOK_TABLE_COLUMNS, null,
                null, null, null, null, null);

        List<BookBean> bookList = new ArrayList<BookBean>();
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
            do {
                bookList.add(getBookBeanFromCursor(cursor));

            } while (cursor.moveToNext());

        assert cursor != null;
        cursor.close();
        database.close();
        return bookList;
    }
    /**
     * Row count of the book table via SELECT *.
     */
    public static int getBookBeanCount() {
        final SQLiteDatabase database = getDatabase();
        int count = 0;
        final Cursor cursor = database.rawQuery("SELECT * FROM "+TABLE_BOOKS, null);

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        assert cursor != null;
        cursor.close();

        return count;
    }
    /**
     * Returns the new book row id, or -1 if the insert fails.
     */
    public static long addBookData(final BookBean book) {
        final SQLiteDatabase database = getDatabase();
        long newRowId = database.insert(TABLE_BOOKS, null, getContentValuePairsForBookBean(book));
        database.close();
        return newRowId;
    }
    /**
     * Leaves out the id so the table assigns one on insert and an update keeps the existing one.
     */
    private static ContentValues getContentValuePairsForBookBean(final BookBean bookBean) {
        final ContentValues values = new ContentValues();
        values.put(KEY_BOOK_NO,bookBean.getNo());
        values.put(KEY_BOOK_NAME,bookBean.getName());
        values.put(KEY_BOOK_NAME_IN_NATIVE,bookBean.getNameNative());
        values.put(KEY_BOOK_DESCRIPTION,bookBean.getDescription());
        values.put(KEY_BOOK_CREATE_DATE,bookBean.getCreatedDate());
        values.put(KEY_BOOK_PAGES,bookBean.getPages());
        values.put(KEY_BOOK_TYPE,bookBean.getType());
        // The parent id column is filled from the bean's getBookId value.
        values.put(KEY_BOOK_PARENT_ID,bookBean.getBookId());
        values.put(KEY_BOOK_LANGUAGE, bookBean.getLanguage());
        values.put(KEY_BOOK_JILD,bookBean.getJild());
        values.put(KEY_BOOK_PDF_URL,bookBean.getPdfUrl());
        return values;
    }
    /**
     * Overwrites the book whose id equals the bean's id; returns 0 when no such row exists.
     */
    public static int updateBookData(final BookBean book) {
        final SQLiteDatabase database = getDatabase();
        return database.update(TABLE_BOOKS, getContentValuePairsForBookBean(book), KEY_BOOK_ID + " = ?", new String[]{String.valueOf(book.getId())});
    }

    /**
     * Deletes by primary key, so at most one row goes.
     */
    public static void deleteBookBean(final int bookId) {

        final SQLiteDatabase database = getDatabase();
        database.delete(TABLE_BOOKS, KEY_BOOK_ID + " = ?", new String[] { String.valueOf(bookId) });
        database.close();
    }
    /**
     * book_no is not unique, so every book with this number is deleted.
     */
    public static void deleteBookBeanFromNo(final int bookNo) {

        final SQLiteDatabase database = getDatabase();
        database.delete(TABLE_BOOKS, KEY_BOOK_NO + " = ?", new String[] { String.valueOf(bookNo) });
        database.close();
    }

    /**
     * Empties the book table and returns the number of rows deleted.
     */
    public static int deleteAllBookBean() {
        final SQLiteDatabase database = getDatabase();
        int deleted = database.delete(TABLE_BOOKS, null , null);
        database.close();
        return deleted;
    }

    /**
     * Matches the language column exactly; since media inserts store an empty language, the code
     * passed in must match that stored value.
     */
    public static List<MediaBean> getMediaBeanList(final String languageCode) {
        final SQLiteDatabase database = getDatabase();
        final Cursor cursor = database.query(TABLE_MEDIA, MEDIA_TABLE_COLUMNS, KEY_MEDIA_LANGUAGE + "=?",
                new String[] { languageCode }, null, null, null, null);

        List<MediaBean> mediaList = new ArrayList<MediaBean>();
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
            do {
                mediaList.add(getMediaBeanFromCursor(cursor));

            } while (cursor.moveToNext());

        assert cursor != null;
        cursor.close();
        database.close();
        return mediaList;
    }


    /**
     * Selects every row with the audio flag set to 1, highest id first, which with autoincrement
     * ids puts the most recently inserted items at the top.
     */
    public static List<MediaBean> getMediaBeanListAudio(final String languageCode) {
        final SQLiteDatabase database = getDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM "
                +TABLE_MEDIA
                +" WHERE "+KEY_MEDIA_AUDIO
                +" = 1"
                +" ORDER BY "
                +KEY_MEDIA_ID+" DESC"
                ,null);

        List<MediaBean> mediaList = new ArrayList<MediaBean>();
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
            do {
                mediaList.add(getMediaBeanFromCursor(cursor));

            } while (cursor.moveToNext());

        assert cursor != null;
        cursor.close();
        database.close();
        return mediaList;
    }



    /**
     * Same as the audio list but on the video flag: video items with the highest id first.
     */
    public static List<MediaBean> getMediaBeanListVideo(final String languageCode) {
        final SQLiteDatabase database = getDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM "+
                TABLE_MEDIA+ " WHERE "+KEY_MEDIA_VIDEO+" = 1 ORDER BY "+KEY_MEDIA_ID+" DESC ",null);

        List<MediaBean> mediaList = new ArrayList<MediaBean>();
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
            do {
                mediaList.add(getMediaBeanFromCursor(cursor));

            } while (cursor.moveToNext());

        assert cursor != null;
        cursor.close();
        database.close();
        return mediaList;
    }
}
