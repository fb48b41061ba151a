package com.welvobex.handwriting.model;

/**
 * A cell of the my page's tools grid.
 */
public class ToolBean {

    private final int iconRes;
    private final String name;

    public ToolBean(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
