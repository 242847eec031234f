/*
 * Holds three strings, l1, l3 and l5, each with a getter only.
 */
package com.mitano.korea.ui.model;

public class RealWeatherItemModel {
    private String l1;
    private String l3;
    private String l5;

    public String getL1() {
        return l1;
    }

    public String getL3() {
        return l3;
    }

    public String getL5() {
        return l5;
    }
}
