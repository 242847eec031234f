/*
 * Holds a single RealWeatherItemModel in field l, which stays null until setL is called.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

public class RealWeatherModel extends BaseModel {
    RealWeatherItemModel l;

    public RealWeatherItemModel getL() {
        return l;
    }

    public void setL(RealWeatherItemModel l) {
        this.l = l;
    }
}
