/*
 * Holds a list of ItemBaseModel entries, stored and returned by reference without copying or
 * checking.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

import java.util.List;

public class TopListModel extends BaseModel {
    List<ItemBaseModel> list;

    public List<ItemBaseModel> getList() {
        return list;
    }

    public void setList(List<ItemBaseModel> list) {
        this.list = list;
    }

}
