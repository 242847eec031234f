package com.android.volley.util;

/**
 * A failed request: the server's answer with a non-zero code, or a transport failure; the toasts
 * show its message.
 */
public class ErrorConnectModel {
    private String message;

    public ErrorConnectModel(BaseModel model) {
        this(model.getMessage());
    }

    public ErrorConnectModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
