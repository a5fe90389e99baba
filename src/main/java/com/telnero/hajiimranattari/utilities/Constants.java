/*
 * Central store of shared keys, web endpoints and local folders, plus builders that turn paging,
 * language, search text and id lists into request urls for books, media and search. The media and
 * search builders choose between category and program variants of the endpoint and id parameter by
 * comparing type with CATEGORY, so type must not be null. Book file and thumbnail urls are derived
 * from the book id, its code and the year of its creation date.
 */
package com.telnero.hajiimranattari.utilities;

import android.os.Environment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Constants {
    public interface ACTION {
        String MAIN_ACTION = "com.marothiatechs.customnotification.action.main";
        String PLAY_ACTION = "com.marothiatechs.customnotification.action.play";
        String INIT_ACTION = "com.marothiatechs.customnotification.action.init";
        String PAUSE = "com.marothiatechs.customnotification.action.pause";
        String STOPFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.stopforeground";
        String STARTFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.startforeground";
        String NEXT_ACTION = "com.marothiatechs.customnotification.action.next";
    }

    public interface NOTIFICATION_ID {
        int FOREGROUND_SERVICE = 101;
    }

    /**
     * Every remote endpoint below is built on this prefix, so changing it moves all of them
     * together.
     */
    private final static String DOMAIN = "https://www.telnero.net/";

    private static final String BOOK_APPLICATION_PATH = DOMAIN + "wsbookslibrary/reqbooks?author=13";

    private static final String MEDIA_APPLICATION_PATH = DOMAIN + "medialibraryservice/appcategory/4";
    public static final String PROGRAMM_PATH = DOMAIN + "medialibraryservice/programs/app/4";
    public static final String MEDIA_APPLICATION_PATH_CAT = DOMAIN + "medialibraryservice/category/app/4";
    public static final String CATEGORY_PATH = DOMAIN + "medialibraryservice/category/app/4";

    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_URDU = "ur";
    private static String SEARCH_COMPLETE = DOMAIN+"medialibraryservice/";

    private static final int APPLICATION_WEB_ID = 4;
    public static final int TYPE_VIDEO=0;
    public static final int TYPE_AUDIO=1;
    public static final int TYPE_BOOK=2;


    public static final String FIREBASE_NOTIFICATION_NEWS="hajiimrannews";
    public static final String FIREBASE_NOTIFICATION_TOPIC_T="hajiimranupdatestest";
    public static final String FIREBASE_NOTIFICATION_TOPIC="hajiimranupdates";


    public static final String THUMBNAIL_FOLDER = "mediathumbs";
    public static final String THUMBNAIL_NAME="thumb_";
    /**
     * Read once when the class loads, so the three data paths below stay fixed for the life of the
     * process.
     */
    private static final String SD_CARD = Environment.getExternalStorageDirectory().getPath();
    private static final String SD_CARD_FOLDER = "Haji Imran Attari";
    public static final String AUDIO_DATA_PATH = SD_CARD + "/" + SD_CARD_FOLDER + "/Audio";
    public static final String VIDEO_DATA_PATH = SD_CARD + "/" + SD_CARD_FOLDER + "/Video";
    public static final String BOOK_DATA_PATH = SD_CARD + "/" + SD_CARD_FOLDER + "/PDF";

    public static final String STATUS_RUNNING = "status_running";
    public static final String STATUS_PENDING = "status_pending";
    public static final String STATUS_PAUSED = "status_paused";
    public static final String STATUS_SUCCESSFUL = "status_successful";
    public static final String STATUS_FAILED = "status_failed";
    public static final String STATUS_EMPTY = "status_empty";
    public static final String SPIRITUAL_DATA_PATH = DOMAIN + "wsameereahlesunnat/getspiritualinfo";
    public static final String ABOUT_FRAGMMENT_ARGUMENT = "about_fragment_argument";
    private static final String MEDIA_PROGRAM_PATH = DOMAIN + "medialibraryservice/programsmedia/mobile/app/4";
    public static final String footHtml = "</body></html>";
    public static final String BOOK_DESCRIPTION_ARGUMENT = "book_description_argument";
    public static final String MEDIA_DESCRIPTION_ARGUMENT = "media_description_argument";
    public static final String CATEGORY="category";
    public static final String PROGRAMM="program";
    public static final String VIDEO_ARGUMENT="agument_video_url";


    private static final String APPLICTION_PATH_BOOK = DOMAIN + "wsbookslibrary/";
    private static final String APPLICTION_PATH_MEDIA = DOMAIN + "medialibraryservice/";
    public final static String IMG_URL = "https://data2.telnero.net/mobile/static/images/apps/63/";


	


	/**
	 * Paging is appended with & because BOOK_APPLICATION_PATH already carries a query string. For
	 * example page 2, size 20, language en and search hello world give
	 * BOOK_APPLICATION_PATH&pn=2&ps=20&lang=en&search=hello+world.
	 */
	public static String getBookDataURl(int pageNo, int pageSize, String langCode, String search) {
		String path = BOOK_APPLICATION_PATH + "&pn=" + pageNo + "&ps=" + pageSize;
		
		// A null language leaves the lang parameter out entirely.
		if(langCode!=null)
			path = path + "&lang=" + langCode;
		// Only an empty string or a single space is skipped; other blank text such as two spaces
		// is still encoded and sent.
		if (search != null && !search.equals("") && !search.equals(" ")) {
			try {
				path = path + "&search=" + URLEncoder.encode(search, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 were unsupported the search parameter would be left off and the url
				// returned without it.
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * Here the base paths carry no query, so paging starts with ?. Any type other than CATEGORY
	 * selects the program endpoint and the programId parameter.
	 */
	public static String getMediaDataURl(int pageNo, int pageSize, String langCode, String search, List<Integer> catIds, String type) {
		String path ;

        if (type.equals(CATEGORY)) {
            path = MEDIA_APPLICATION_PATH + "?pn=" + pageNo + "&ps=" + pageSize;
        }else
        {
            path = MEDIA_PROGRAM_PATH + "?pn=" + pageNo + "&ps=" + pageSize ;
        }
		if (langCode != null)
			path = path + "&lang=" + langCode;
		if (search != null && !search.equals("") && !search.equals(" ")) {
			try {
				path = path + "&search=" + URLEncoder.encode(search, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
        if (type.equals(CATEGORY)) {
            // A null or empty list adds nothing. Ids are joined with commas, so [3, 7] becomes
            // &catids=3,7.
            if (catIds != null && !catIds.isEmpty()) {
                path = path + "&catids=";
                for (Integer catId :
                        catIds) {
                    path = path + catId + ",";
                }
                // drop the trailing comma
                path = path.substring(0, path.length() - 1);
            }
        }
        else
        {
            if (catIds != null && !catIds.isEmpty()) {
                path = path + "&programId=";
                for (Integer catId :
                        catIds) {
                    path = path + catId + ",";
                }
                // Removes the comma left after the last program id, as the category branch does.
                path = path.substring(0, path.length() - 1);
            }
        }
		return path;
	}
    /**
     * The year segment comes from dateOfCreation in milliseconds, read in the device's default
     * time zone, so a date near a year boundary can map to a different folder in another zone. For
     * book 12 with code abc and page 3 the result ends in /abc/pdf/<year>/12-3.pdf.
     */
    public static String getPDFUrlForBook(int bookId,
                                          String bookCode,
                                          int pageNo,
                                          long dateOfCreation) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(dateOfCreation));
        return "https://data2.telnero.net/Data/Books/Download/" +
                bookCode + "/pdf/" +
                cal.get(Calendar.YEAR) + "/" +
                bookId + "-" + pageNo + ".pdf";
    }
    /**
     * Uses the same year derivation as getPDFUrlForBook; book 12 with code abc gives
     * .../Read/abc/<year>/12/bt12.jpg.
     */
    public static String getThumbnailUrlForBook(int bookId,
                                                String bookCode,
                                                long dateOfCreation) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(dateOfCreation));
        return "https://data2.telnero.net/Data/Books/Read/" +
                bookCode + "/" +
                cal.get(Calendar.YEAR) + "/" +
                bookId + "/bt" + bookId + ".jpg";
    }
    /**
     * Calls the allmedia search endpoint and tells the server which kind through stype, cat for
     * CATEGORY and pro for anything else; the id list then goes under catids or proids. For
     * example CATEGORY, page 1, size 10 and ids [5] give SEARCH_COMPLETE +
     * allmedia/mobile/app/4?pn=1&ps=10&stype=cat&catids=5.
     */
    public static String getSearchcomplete(int pageNo, int pageSize, String langCode, String search, List<Integer> catIds, String type) {
        String path ;
        if (type.equals(CATEGORY)) {
             path = SEARCH_COMPLETE + "allmedia/mobile/app/4?pn=" + pageNo + "&ps=" + pageSize+"&stype=cat";
        }
        else
            path = SEARCH_COMPLETE + "allmedia/mobile/app/4?pn=" + pageNo + "&ps=" + pageSize+"&stype=pro";
        if (langCode != null)
        path = path + "&lang=" + langCode;
        if (search != null && !search.equals("") && !search.equals(" ")) {
            try {
                path = path + "&search=" + URLEncoder.encode(search, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (type.equals(CATEGORY)) {
            if (catIds != null && !catIds.isEmpty()) {
                path = path + "&catids=";
                for (Integer catId :
                        catIds) {
                    path = path + catId + ",";
                }
                path = path.substring(0, path.length() - 1);
            }
        }

        else
        {
            if (catIds != null && !catIds.isEmpty()) {
                path = path + "&proids=";
                for (Integer catId :
                        catIds) {
                    path = path + catId + ",";
                }
                // Drops the trailing comma after the last program id.
                path = path.substring(0, path.length() - 1);
            }
        }
        return path;
    }
}
