/*
 * Carries a list of NoticeItemModel entries; NoticeModel holds one of these objects in its data
 * field.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

import java.util.List;

public class NoticeListModel extends BaseModel {

    private List<NoticeItemModel> list;

    public List<NoticeItemModel> getList() {
        return list;
    }

    public void setList(List<NoticeItemModel> list) {
        this.list = list;
    }
}
