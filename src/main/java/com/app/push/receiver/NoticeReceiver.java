/*
 * Handles a tap on a notification built by MQTTService, which fires the "<package>.notice"
 * broadcast. For the Notice_CLCIK type, the receiver sends a "read" receipt to the push server on
 * a background executor, then opens the app's launch activity.
 */
package com.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.push.constants.MQTTConstant;
import com.app.push.data.MessageData;
import com.app.push.util.LogUtil;
import com.app.push.util.ThreadUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logDebug(">>>>>>" + intent.getAction());
        if (intent.getAction().equals(context.getPackageName() + ".notice")) {
            // An intent without the type extra gets -1, which matches no case, so it is ignored.
            int type = intent.getIntExtra(context.getPackageName() + "-type", -1);
            switch (type) {
                case MQTTConstant.Notice_CLCIK:
                    Intent pushintent;
                    // MQTTService put the MessageData as a Serializable extra, together with
                    // messageUserID.
                    MessageData data = (MessageData) intent.getSerializableExtra("message");
                    String messageUserID = intent.getStringExtra("messageUserID");
                    LogUtil.logDebug("data.getMessageID()==" + data.getMessageID());
                    LogUtil.logDebug(" messageUserID=" + messageUserID);
                    NoticeServer(context, data.getMessageID(), messageUserID);
                    pushintent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // Needed because the activity is started from a receiver's Context rather than
                    // from an Activity.
                    pushintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(pushintent);
                    break;
            }

        }
    }

    private void NoticeServer(Context context, String messageID, String messageUserID) {
        // Same endpoint as MQTTService's delivery receipt, but with status=read instead of got.
        final String getUrl = MQTTConstant.BASE_REQUEST_URL + "/api/message/gotMessage?messageID=" + messageID + "&messageUserID=" + messageUserID + "&status=read";
        // The HTTP call runs on ThreadUtil's executor, not on the thread running onReceive.
        ThreadUtil.getInstance(context).getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(getUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    LogUtil.logError(">>>>>>>>>>>>" + urlConnection);
                    urlConnection.connect();
                    // Reading the response code forces the request to complete; the body is never
                    // read, and the code is only logged.
                    int responseCode = urlConnection.getResponseCode();
                    LogUtil.logError(">>>>>>>>>" + responseCode);
                    urlConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.logError(">>>>>>>" + e.getMessage());
                }

            }
        });

    }
}
