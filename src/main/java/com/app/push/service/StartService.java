package com.app.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.push.util.AlarmUtil;

/**
 * Started by MQTTService when its connection fails or is lost: arms the alarm whose receiver
 * starts MQTTService again a minute later, then stops itself.
 */
public class StartService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmUtil.selectMQTTService(this);
        stopSelf();
        return START_NOT_STICKY;
    }
}
