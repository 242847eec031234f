/*
 * A value with five strings and only getters. It is the element type of FListData's f1 list.
 */
package com.mitano.korea.ui.model;

public class FItemData {
    private String fa;
    private String fb;
    private String fc;
    private String fd;
    private String fi;

    public String getFa() {
        return fa;
    }

    public String getFb() {
        return fb;
    }

    public String getFc() {
        return fc;
    }

    public String getFd() {
        return fd;
    }

    public String getFi() {
        return fi;
    }
}
