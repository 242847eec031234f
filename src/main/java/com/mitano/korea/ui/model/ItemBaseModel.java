/*
 * A Serializable item with five strings (title, pic, ly, pubDate and description), exposed through
 * getters only, so its values come from deserialization.
 */
package com.mitano.korea.ui.model;

import java.io.Serializable;

public class ItemBaseModel implements Serializable {
    private String title;
    private String pic;
    private String ly;
    private String pubDate;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getLy() {
        return ly;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getDescription() {
        return description;
    }
}
