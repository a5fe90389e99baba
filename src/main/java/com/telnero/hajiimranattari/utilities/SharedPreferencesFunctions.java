package com.telnero.hajiimranattari.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the content language, the first-run flag and the server's version
 * text last seen.
 */
public class SharedPreferencesFunctions {

    private static final String PREFERENCES = "application_preferences";
    private static final String KEY_LANGUAGE = "application_language";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_LOAD_FIRST_TIME = "load_first_time";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Null until a language has been chosen.
     */
    public static String getApplicationLanguage(Context context) {
        return getPreferences(context).getString(KEY_LANGUAGE, null);
    }

    public static void setApplicationLanguage(Context context, String languageCode) {
        getPreferences(context).edit().putString(KEY_LANGUAGE, languageCode).apply();
    }

    public static boolean getFirstRun(Context context) {
        return getPreferences(context).getBoolean(KEY_FIRST_RUN, true);
    }

    public static void updateFirstRun(Context context, boolean firstRun) {
        getPreferences(context).edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    /**
     * The version text read from the server on the last check, "" before the first.
     */
    public static String getLoadFirstTime(Context context) {
        return getPreferences(context).getString(KEY_LOAD_FIRST_TIME, "");
    }

    public static void setLoadFirstTime(Context context, String version) {
        getPreferences(context).edit().putString(KEY_LOAD_FIRST_TIME, version).apply();
    }
}
