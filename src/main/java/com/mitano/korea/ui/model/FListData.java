/*
 * Wraps one list, f1, of FItemData entries, with a getter only.
 */
package com.mitano.korea.ui.model;

import java.util.List;

public class FListData {
    private List<FItemData> f1;

    public List<FItemData> getF1() {
        return f1;
    }
}
