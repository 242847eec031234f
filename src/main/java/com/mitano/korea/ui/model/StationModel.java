/*
 * A Serializable train station holding its name, a list of scenic spots and four int edges. Only
 * the list has a setter, so it can be filled after the station is read.
 */
package com.mitano.korea.ui.model;

import java.io.Serializable;
import java.util.List;

public class StationModel implements Serializable {
    private String trainStation;
    private List<ScenicItemModel> seenincList;
    /**
     * The four edges are left, top, right and bottom. They stay 0 when absent, since nothing here
     * sets them.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public String getTrainStation() {
        return trainStation;
    }

    public List<ScenicItemModel> getSeenincList() {
        return seenincList;
    }

    public void setSeenincList(List<ScenicItemModel> seenincList) {
        this.seenincList = seenincList;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
