/*
 * The embassy info answer: the common code and message plus a list of keyed groups.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

import java.util.List;

public class EmbassyInfoModel extends BaseModel {
    private List<EmbassyInfoObjModel> info;

    public List<EmbassyInfoObjModel> getInfo() {
        return info;
    }
}
