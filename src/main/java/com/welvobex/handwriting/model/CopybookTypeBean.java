package com.welvobex.handwriting.model;

/**
 * One choice in a copybook list (bottom tool bar, grid, colour, mode and paper popups): its icon,
 * its shown name, the type key its callers switch on, and whether it is for VIP users.
 */
public class CopybookTypeBean {
    private int icon;
    private String name;
    private String type;
    private boolean isVip;

    public CopybookTypeBean(int icon, String name, String type, boolean isVip) {
        this.icon = icon;
        this.name = name;
        this.type = type;
        this.isVip = isVip;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isVip() {
        return isVip;
    }
}
