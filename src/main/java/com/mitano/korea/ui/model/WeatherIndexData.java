/*
 * Holds two separate lists of WeatherIndexItem, index and sai, each with its own getter and
 * setter. Unlike the other models here, it does not extend BaseModel.
 */
package com.mitano.korea.ui.model;

import java.util.List;

public class WeatherIndexData {
    private List<WeatherIndexItem> index;
    private List<WeatherIndexItem> sai;

    public List<WeatherIndexItem> getIndex() {
        return index;
    }

    public void setIndex(List<WeatherIndexItem> index) {
        this.index = index;
    }

    public List<WeatherIndexItem> getSai() {
        return sai;
    }

    public void setSai(List<WeatherIndexItem> sai) {
        this.sai = sai;
    }
}
