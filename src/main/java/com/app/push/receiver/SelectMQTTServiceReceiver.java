/*
 * Starts MQTTService for any broadcast, whatever its action; if the service is already running,
 * Android only delivers another onStartCommand.
 */
package com.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.push.service.MQTTService;

public class SelectMQTTServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent selectMQTTService = new Intent(context, MQTTService.class);
        context.startService(selectMQTTService);
    }
}
