package com.welvobex.handwriting.model;

import android.graphics.Typeface;

/**
 * A font of the home page: its name, its typeface and where it is (an asset path for the built-in
 * fonts, a file path for the imported ones).
 */
public class HomeTtfBean {
    private String name;
    private Typeface typeface;
    private String filepath;

    public HomeTtfBean(String name, Typeface typeface, String filepath) {
        this.name = name;
        this.typeface = typeface;
        this.filepath = filepath;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getFilepath() {
        return filepath;
    }
}
