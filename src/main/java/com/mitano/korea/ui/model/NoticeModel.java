/*
 * Wraps one NoticeListModel as data, so notice items are reached through getData().getList().
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

public class NoticeModel extends BaseModel {

    NoticeListModel data;

    public NoticeListModel getData() {
        return data;
    }

    public void setData(NoticeListModel data) {
        this.data = data;
    }
}
