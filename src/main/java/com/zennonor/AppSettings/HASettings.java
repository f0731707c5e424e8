/*
 * Loads the app typeface once from the assets, using the font path stored in a string resource,
 * and hands it out through a singleton. getInstance returns null until init has run, so init must
 * come before any screen asks for the font.
 */
package com.zennonor.AppSettings;

import android.content.Context;
import android.graphics.Typeface;

import com.zennonor.Prince2TrainerEN.R;

/**
 * The app's look: its typeface, from the font asset that the string app_font_face names.
 */
public class HASettings {

    private static HASettings instance;

    private Typeface appFontFace;

    private HASettings(Context context) {
        appFontFace = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.app_font_face));
    }

    /**
     * Called by the application at start, with its context.
     */
    public static void init(Context context) {
        instance = new HASettings(context);
    }

    public static HASettings getInstance() {
        return instance;
    }

    public Typeface getAppFontFace() {
        return appFontFace;
    }
}
