/*
 * A Serializable scenic spot with eight strings and getters only. ScenicListViewAdapter shows its
 * name and site, and StationModel keeps lists of these under a station.
 */
package com.mitano.korea.ui.model;

import java.io.Serializable;

public class ScenicItemModel implements Serializable {
    private String name;
    private String intro;
    private String site;
    private String tel;
    private String time;
    private String roadLine;
    /**
     * A string as read, not an Android resource id.
     */
    private String image_id;
    private String trainStation;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getSite() {
        return site;
    }

    public String getTel() {
        return tel;
    }

    public String getTime() {
        return time;
    }

    public String getRoadLine() {
        return roadLine;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getTrainStation() {
        return trainStation;
    }
}
