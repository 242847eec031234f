/*
 * Holds one string, i4, with a getter and no setter.
 */
package com.mitano.korea.ui.model;

public class IndexItemData {
    private String i4;

    public String getI4() {
        return i4;
    }
}
