/*
 * One entry of an embassy info group, holding a single string value.
 */
package com.mitano.korea.ui.model;

public class EmbassyInfoItemModel {
    private String value1;

    public String getValue1() {
        return value1;
    }
}
