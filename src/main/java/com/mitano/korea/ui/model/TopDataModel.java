/*
 * Wraps one TopListModel as data, so its items are reached through getData().getList().
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

public class TopDataModel extends BaseModel {
    TopListModel data;

    public TopListModel getData() {
        return data;
    }

    public void setData(TopListModel data) {
        this.data = data;
    }
}
