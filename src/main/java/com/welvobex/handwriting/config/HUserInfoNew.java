/*
 * Holds the currently chosen font, as a Typeface and its name, in one instance created when the
 * class loads. Nothing ties the two fields together, so callers must set both to keep them
 * matched.
 */
package com.welvobex.handwriting.config;

import android.graphics.Typeface;

public class HUserInfoNew {

    private static final HUserInfoNew instance = new HUserInfoNew();
    private String currentFontName;

    private Typeface currentFont;

    private HUserInfoNew() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static HUserInfoNew getInstance() {

        return instance;
    }

    public Typeface getCurrentFont() {
        return currentFont;
    }

    /**
     * Returns this so setCurrentFont and setCurrentFontName can be chained on the instance from
     * getInstance.
     */
    public HUserInfoNew setCurrentFont(Typeface currentFont) {
        this.currentFont = currentFont;
        return this;
    }

    public String getCurrentFontName() {
        return currentFontName;
    }

    public HUserInfoNew setCurrentFontName(String currentFontName) {
        this.currentFontName = currentFontName;
        return this;
    }
}
