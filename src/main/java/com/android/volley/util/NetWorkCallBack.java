package com.android.volley.util;

/**
 * Answer of one request: the parsed model on success, or what went wrong.
 */
public interface NetWorkCallBack {

    void onSuccess(Object data);

    void onFail(ErrorConnectModel error);
}
