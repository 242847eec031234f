/*
 * A Serializable notice with title, pubDate, description and lianjie strings plus a check flag.
 * The flag is the only field with a setter, so it is the one value callers change after reading.
 */
package com.mitano.korea.ui.model;

import java.io.Serializable;

public class NoticeItemModel implements Serializable {
    private String title;
    private String pubDate;
    private String description;
    private String lianjie;
    /**
     * Starts as false until setCheck changes it.
     */
    private boolean check;

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getDescription() {
        return description;
    }

    public String getLianjie() {
        return lianjie;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
