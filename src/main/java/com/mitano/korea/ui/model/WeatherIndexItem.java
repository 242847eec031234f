/*
 * Holds a pair of strings, key and kore, as one WeatherIndexItem; WeatherIndexData keeps lists of
 * these in its index and sai fields.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

public class WeatherIndexItem extends BaseModel {
    private String key;
    private String kore;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKore() {
        return kore;
    }

    public void setKore(String kore) {
        this.kore = kore;
    }
}
