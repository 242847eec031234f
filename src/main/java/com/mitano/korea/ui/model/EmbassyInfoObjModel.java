/*
 * One embassy info group: a key string and the list of item entries under it.
 */
package com.mitano.korea.ui.model;

import java.util.List;

public class EmbassyInfoObjModel {
    private String key;
    private List<EmbassyInfoItemModel> value;

    public String getKey() {
        return key;
    }

    public List<EmbassyInfoItemModel> getValue() {
        return value;
    }
}
