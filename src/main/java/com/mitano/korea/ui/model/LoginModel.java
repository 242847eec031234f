/*
 * Declares a model type that adds no fields or methods of its own to BaseModel.
 */
package com.mitano.korea.ui.model;

import com.android.volley.util.BaseModel;

public class LoginModel extends BaseModel {
}
