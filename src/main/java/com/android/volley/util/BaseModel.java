package com.android.volley.util;

/**
 * Common part of every answer: code 0 is success (a body without it reads 0), and message tells
 * what went wrong otherwise.
 */
public class BaseModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
