/*
 * Carries a list of ItemSiteModel entries; getList returns the same list reference that setList
 * stored.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

import java.util.List;

public class SiteListModel extends BaseModel {
    List<ItemSiteModel> list;

    public List<ItemSiteModel> getList() {
        return list;
    }

    public void setList(List<ItemSiteModel> list) {
        this.list = list;
    }
}
