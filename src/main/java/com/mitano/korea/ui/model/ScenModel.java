/*
 * Holds a list of ScenicItemModel entries as data, exposed through a plain getter and setter.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

import java.util.List;

public class ScenModel extends BaseModel {
    List<ScenicItemModel> data;

    public List<ScenicItemModel> getData() {
        return data;
    }

    public void setData(List<ScenicItemModel> data) {
        this.data = data;
    }
}
