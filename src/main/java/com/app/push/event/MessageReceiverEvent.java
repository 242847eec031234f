/*
 * Carries one MQTT payload string from PushCallBack to MQTTService over EventBus.
 */
package com.app.push.event;

public class MessageReceiverEvent {
    public String message;

    public MessageReceiverEvent(String message) {
        this.message = message;
    }
}
