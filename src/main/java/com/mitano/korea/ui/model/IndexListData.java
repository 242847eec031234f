/*
 * Wraps the list of IndexItemData entries kept in field i, with a plain getter and setter for it.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

import java.util.List;

public class IndexListData extends BaseModel {
    private List<IndexItemData> i;

    public List<IndexItemData> getI() {
        return i;
    }

    public void setI(List<IndexItemData> i) {
        this.i = i;
    }
}
