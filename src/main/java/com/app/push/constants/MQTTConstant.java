/*
 * Shared constants: Handler message codes used by MQTTService, the notification-tap type checked
 * by NoticeReceiver, the broker host and HTTP base address, and reason codes compared against
 * MqttException.getReasonCode() when a connection fails.
 */
package com.app.push.constants;

public class MQTTConstant {
    public static final String TCP = "tcp://";
    public static final int RECONNECT = 1000;
    public static final int DORECONNECT = 1001;
    public static final int ISMQTTCONNECT = 1002;
    public static final int MQTT_CONNECT_SUCCESS = 1003;
    public static final int ISNETWORK = 1;
    public static  final int Notice_CLCIK=90000;

    /**
     * Joined with TCP to form the broker URI; BASE_REQUEST_URL prefixes every HTTP status and
     * receipt request.
     */
    public static final String BASE_URL="push.example";
    public static final String BASE_REQUEST_URL="http://push.example";

    public static int REASON_CODE_CLIENT_ALREADY_DISCONNECTED = 32101;
    public static int REASON_CODE_CLIENT_UNCONNECTED = 0;
    public static int REASON_CODE_CLIENT_UNCONNECTED_EOF = 32109;
    public static int REASON_CODE_CLIENT_NOT_CONNECTED = 32104;
    public static int REASON_CODE_CLIENT_TIMEOUT = 32000;
    public static int REASON_CODE_SERVER_CONNECT_ERROR = 32103;// 服务端出现故障
    public static int REASON_CODE_FAILED_AUTHENTICATION = 4;// 验证登录失败
    public static int REASON_CODE_SSL_CONFIG_ERROR = 32106;

}
