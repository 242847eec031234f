package com.android.volley.util;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Like VolleyGetRequest, but the body is a JSON array, read into clazz as its list.
 */
public class VolleyGetListRequest<T> extends VolleyGetRequest<T> {

    public VolleyGetListRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                                Response.ErrorListener errorListener, Context context) {
        super(url, clazz, listener, errorListener, context);
    }

    @Override
    protected T parse(String json) {
        JsonObject model = new JsonObject();
        model.add("list", JsonParser.parseString(json).getAsJsonArray());
        return gson.fromJson(model, clazz);
    }
}
