/*
 * Turns the web service's JSON into bean lists. A caller checks getJSONResponseStatus, takes the
 * array through one of the get...JSONArray methods, then maps it with the matching list builder.
 * The builders walk the array by index, so list positions follow the server's order. Because the
 * first bad item throws, a caller gets either every item or none.
 */
package com.telnero.hajiimranattari.utilities;

import com.telnero.hajiimranattari.serverbeans.Book;
import com.telnero.hajiimranattari.serverbeans.Media;
import com.telnero.hajiimranattari.serverbeans.SpritualLife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the web service's replies and the push messages. Every reply carries its own "status" and
 * keeps its list under "data"; the media list reads the programs reply as categories. A missing
 * field throws JSONException, and a JSON null read as text gives "null".
 */
public class JSON {

    public static int getJSONResponseStatus(JSONObject response) throws JSONException {
        return response.getInt("status");
    }

    /**
     * This and the four array getters after it read the same "data" key; the separate names only
     * mark which reply each caller expects.
     */
    public static JSONArray getCategoriesJSONArray(JSONObject response) throws JSONException {
        return response.getJSONArray("data");
    }

    public static JSONArray getProgramJSONArray(JSONObject response) throws JSONException {
        return response.getJSONArray("data");
    }

    public static JSONArray getMediaJSONArray(JSONObject response) throws JSONException {
        return response.getJSONArray("data");
    }

    public static JSONArray getBookJSONArray(JSONObject response) throws JSONException {
        return response.getJSONArray("data");
    }

    public static JSONArray getSpiritualJSONArray(JSONObject response) throws JSONException {
        return response.getJSONArray("data");
    }

    /**
     * Categories carry no image; their adapter builds one from the id.
     */
    public static List<CategoryMedia> getCategoryMediaBeanListFromJSONArray(JSONArray array) throws JSONException {
        // An empty array gives an empty list, not an exception.
        List<CategoryMedia> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject category = array.getJSONObject(i);
            // Uses CategoryMedia's two-argument constructor, with no image URL.
            list.add(new CategoryMedia(category.getInt("id"), category.getString("name")));
        }
        return list;
    }

    public static List<CategoryMedia> getProgrammMediaBeanListFromJSONArray(JSONArray array) throws JSONException {
        List<CategoryMedia> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject program = array.getJSONObject(i);
            // Programs differ from categories only by the extra "imgUrl" that they must carry.
            list.add(new CategoryMedia(program.getInt("id"), program.getString("name"), program.getString("imgUrl")));
        }
        return list;
    }

    /**
     * Every field must be present, even when the item has no audio or description to give.
     */
    public static Media getMediaBeanFromJSONObject(JSONObject media) throws JSONException {
        return new Media(media.getInt("id"), media.getString("title"), media.getString("thumbnailUrl"),
                media.getString("category"), media.getString("duration"), media.getString("fileType"),
                media.getString("url"), media.getString("audioUrl"), media.getString("description"),
                media.getString("fileSize"));
    }

    public static List<Media> getMediaBeanListFromJSONArray(JSONArray array) throws JSONException {
        List<Media> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each item is read through getMediaBeanFromJSONObject, so a single item and a list
            // item are read the same way.
            list.add(getMediaBeanFromJSONObject(array.getJSONObject(i)));
        }
        return list;
    }

    public static Book getBookBeanFromJSONObject(JSONObject book) throws JSONException {
        // createdDate is read as a long, and pages, bookId and jild as ints. Text that is not a
        // number in any of these fields throws.
        return new Book(book.getInt("id"), book.getString("title"), book.getString("titleInNative"),
                book.getString("description"), book.getLong("createdDate"), book.getInt("pages"),
                book.getString("type"), book.getInt("bookId"), book.getString("language"), book.getInt("jild"));
    }

    public static List<Book> getBookBeanListFromJSONArray(JSONArray array) throws JSONException {
        List<Book> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(getBookBeanFromJSONObject(array.getJSONObject(i)));
        }
        return list;
    }

    public static List<SpritualLife> getSpiritualLifeData(JSONArray array) throws JSONException {
        List<SpritualLife> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // The reply's "content" becomes the card's cntent.
            list.add(new SpritualLife(item.getString("title"), item.getString("content"), item.getString("imgUrl")));
        }
        return list;
    }

    /**
     * "news", "media" or "book".
     */
    public static String getJSONNotificationType(JSONObject message) throws JSONException {
        // Push messages are flat objects, so this and the two getters below read the message
        // itself, not "data".
        return message.getString("type");
    }

    public static String getNewsTitle(JSONObject message) throws JSONException {
        return message.getString("title");
    }

    public static String getNewsUrl(JSONObject message) throws JSONException {
        // The URL of a news message.
        return message.getString("url");
    }
}
