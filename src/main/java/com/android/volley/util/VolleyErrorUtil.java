/*
 * Maps a failed Volley request to an ErrorConnectModel carrying a fixed message chosen by the
 * error's class.
 */
package com.android.volley.util;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a failed request into the message that the screens show.
 */
public class VolleyErrorUtil {

    public static ErrorConnectModel disposeErrorModel(VolleyError error) {
        // The checks run in order and the first matching class wins. Any other VolleyError,
        // including a plain one, falls through to the generic message at the end.
        if (error instanceof NoConnectionError) {
            return new ErrorConnectModel("네트워크에 연결할 수 없습니다");
        } else if (error instanceof TimeoutError) {
            return new ErrorConnectModel("연결 시간이 초과되었습니다");
        } else if (error instanceof ServerError) {
            return new ErrorConnectModel("서버 오류가 발생했습니다");
        } else if (error instanceof ParseError) {
            return new ErrorConnectModel("데이터를 읽을 수 없습니다");
        }
        return new ErrorConnectModel("네트워크 오류가 발생했습니다");
    }
}
