/*
 * Base class for app receivers in user-defined mode. It matches MQTTService's "<package>.push_sdk"
 * broadcast, parses the "message" JSON extra into MessageData with Gson, and hands the result to
 * onReceiveMessage.
 */
package com.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.push.data.MessageData;
import com.google.gson.Gson;

public abstract class BaseMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(context.getPackageName() + ".push_sdk")) {
            String message = intent.getStringExtra("message");
            onReceiveMessage(context, new Gson().fromJson(message, MessageData.class));
        }


    }

    public abstract void onReceiveMessage(Context context, MessageData message);
}
