/*
 * A Volley GET request that decodes the response body as UTF-8 and passes it to parse, which
 * subclasses may override. A parsed model reaches the listener through deliverResponse. A null
 * result or a Gson failure becomes a ParseError for the error listener.
 */
package com.android.volley.util;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;

/**
 * A GET whose UTF-8 JSON body Gson reads into clazz; a body it can't read is a ParseError.
 */
public class VolleyGetRequest<T> extends Request<T> {
    protected final Gson gson = new Gson();
    protected final Class<T> clazz;
    private final Response.Listener<T> listener;

    public VolleyGetRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                            Response.ErrorListener errorListener, Context context) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T model = parse(new String(response.data, StandardCharsets.UTF_8));
            // Gson returns null for an empty body, so that case is reported as a ParseError rather
            // than handed to the listener as null.
            if (model == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException | IllegalStateException e) {
            return Response.error(new ParseError(e));
        }
    }

    protected T parse(String json) {
        return gson.fromJson(json, clazz);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
