/*
 * A Serializable site entry with a title, a url and an icon. GridViewAdapter shows the title and
 * loads the icon as an image address.
 */
package com.mitano.korea.ui.model;

import java.io.Serializable;

public class ItemSiteModel implements Serializable {
    private String title;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
