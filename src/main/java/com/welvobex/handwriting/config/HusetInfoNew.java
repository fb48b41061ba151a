package com.welvobex.handwriting.config;

import android.graphics.Typeface;

/**
 * Process-wide holder for the selected font and its name; both start null until a setter runs, and
 * nothing here synchronizes access.
 */
public class HusetInfoNew {

    private static final HusetInfoNew instance = new HusetInfoNew();
    private String currentFontName;

    private Typeface currentFont;

    private HusetInfoNew() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static HusetInfoNew getInstance() {

        return instance;
    }

    public Typeface getCurrentFont() {
        return currentFont;
    }

    /**
     * Returns this so calls can be chained with setCurrentFontName.
     */
    public HusetInfoNew setCurrentFont(Typeface currentFont) {
        this.currentFont = currentFont;
        return this;
    }

    public String getCurrentFontName() {
        return currentFontName;
    }

    public HusetInfoNew setCurrentFontName(String currentFontName) {
        this.currentFontName = currentFontName;
        return this;
    }
}
