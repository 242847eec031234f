/*
 * Shows each incoming push message as a system notification. Constructing the receiver switches
 * the push SDK singleton to user-defined handling; onReceiveMessage then turns the MessageData
 * into JSON with Gson, reads its message text, and posts a notification carrying that text.
 */
package com.mitano.korea.ui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.app.push.util.LogUtil;

import com.app.push.PushSdk;
import com.app.push.data.MessageData;
import com.app.push.receiver.BaseMessageReceiver;
import com.mitano.korea.R;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KoreaReceiver extends BaseMessageReceiver {
    private String jsonString;
    private String message;
    private Map map;

    public KoreaReceiver() {
        super();
        // 自定义消息接收处理(非通知栏显示)
        PushSdk.getInstance().setIsUserDefine(true);
    }

    /**
     * 消息接收处理(用户定义消息接收)
     */
    @Override
    public void onReceiveMessage(Context context, MessageData message) {
        LogUtil.logDebug("--------------------onReceiveMessage-------------" + new Gson().toJson(message));
        // Serializing to JSON lets the text be read by key name; jsonString and the message field
        // are overwritten on every call.
        jsonString = new Gson().toJson(message);
        try {
            // getString throws when the key is absent, and that includes a null text field,
            // because Gson leaves null fields out by default.
            this.message = new JSONObject(jsonString).getString("message");
        } catch (JSONException e) {
            // a message without text shows no notification
            e.printStackTrace();
            return;
        }
        //创建一个Notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = new Notification.Builder(context).setSmallIcon(R.drawable.android_96).setContentTitle("乐活北京").setContentText(this.message).build();
        // Every notification uses id 1000, so a new message replaces the one still shown rather
        // than adding another.
        manager.notify(1000, notify);
    }
}
