/*
 * Pairs a CData city with an FListData forecast; the two fields are set independently, and each
 * stays null until its setter runs.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

public class WeatherData extends BaseModel {

    private CData city;
    private FListData forecast;

    public FListData getForecast() {
        return forecast;
    }

    public void setForecast(FListData forecast) {
        this.forecast = forecast;
    }

    public CData getCity() {
        return city;
    }

    public void setCity(CData city) {
        this.city = city;
    }
}
