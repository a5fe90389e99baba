package com.telnero.hajiimranattari.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the fonts shipped in assets/fonts once, keyed by file name, so screens need not read
 * them again.
 */
public class TypeFace {

    private static final String FONT_FOLDER = "fonts";
    private static final Map<String, Typeface> fontCache = new HashMap<>();

    public static void initializeFontCache(Context context) {
        try {
            String[] fonts = context.getAssets().list(FONT_FOLDER);
            for (String font : fonts) {
                if (!fontCache.containsKey(font)) {
                    fontCache.put(font, Typeface.createFromAsset(context.getAssets(), FONT_FOLDER + "/" + font));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
