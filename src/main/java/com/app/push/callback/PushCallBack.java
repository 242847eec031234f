/*
 * Paho callback for the MQTT client built in MQTTService. A lost connection becomes a RECONNECT
 * message on the service's Handler. Each arrived message is posted on EventBus as a
 * MessageReceiverEvent, which MQTTService handles on the main thread.
 */
package com.app.push.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.push.constants.MQTTConstant;
import com.app.push.event.MessageReceiverEvent;
import com.app.push.util.LogUtil;

import de.greenrobot.event.EventBus;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PushCallBack implements MqttCallback {

    Handler mHandler;

    public PushCallBack(Context mContext, Handler mHandler) {
        this.mHandler = mHandler;
    }


    @Override
    public void connectionLost(Throwable cause) {
        // 失去连接
        Message message = new Message();
        message.what = MQTTConstant.RECONNECT;
        // REASON_CODE_CLIENT_NOT_CONNECTED is in MQTTService's restart list, so a dropped
        // connection leads to an error report and a service restart.
        message.obj = MQTTConstant.REASON_CODE_CLIENT_NOT_CONNECTED;
        mHandler.sendMessage(message);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // 交付完毕 publish
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // 得到消息
        LogUtil.logError(">>>>>>>>>" + message.toString());
        EventBus.getDefault().post(new MessageReceiverEvent(message.toString()));

    }

}
