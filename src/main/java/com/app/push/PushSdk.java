/*
 * Process-wide singleton that the host app calls first: init keeps the Context, resets the
 * user-defined flag to false and starts MQTTService. The flag lives in a private SharedPreferences
 * file named after the package plus "push_define". MQTTService reads it for each message to choose
 * between showing a notification and broadcasting the raw message to the app.
 */
package com.app.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.push.service.MQTTService;
import com.app.push.util.LogUtil;

public class PushSdk {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PushSdk ourInstance = new PushSdk();

    private Context mContext;


    public static PushSdk getInstance() {
        return ourInstance;
    }

    private PushSdk() {
    }


    public void init(Context context) {
        this.mContext = context;
        // Runs after mContext is set, so the init check passes. Because init writes false here,
        // setIsUserDefine(true) only sticks if it is called after init; before init the call is
        // dropped with a debug log.
        setIsUserDefine(false);
        Intent selectMQTTService = new Intent(context, MQTTService.class);
        context.startService(selectMQTTService);
    }

    /**
     * 设置自定义调用，默认为否
     */
    public void setIsUserDefine(boolean isUserDefine) {
        if (booleanIsInit()) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + "push_define", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isUserDefine", isUserDefine).apply();
        }
    }

    /**
     * 获取自定义调用，默认为否
     */
    public boolean isUserDefine() {
        if (booleanIsInit()) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + "push_define", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("isUserDefine", false);
        }
        return false;
    }

    private boolean booleanIsInit() {
        if (!isInit()) {
            LogUtil.logDebug("please init the sdk first!");
        }
        return isInit();
    }

    private boolean isInit() {
        return mContext != null;
    }
}
