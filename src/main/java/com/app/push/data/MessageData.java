/*
 * Holds one push message as five strings with getters only, so its values can only come from
 * deserializing it. Serializable lets it be written whole.
 */
package com.app.push.data;

import java.io.Serializable;

/**
 * One push message; the MQTT payload is its JSON.
 */
public class MessageData implements Serializable {
    private String messageID;
    private String messageUserID;
    private String message;
    private String type;
    private String imageUrl;

    public String getMessageID() {
        return messageID;
    }

    public String getMessageUserID() {
        return messageUserID;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
