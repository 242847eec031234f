/*
 * Long-running service that keeps one MQTT connection to the push broker and turns incoming
 * messages into notifications or app broadcasts. onCreate starts an ISNETWORK polling loop on the
 * main-thread Handler. Once the network is up, doConnectServer connects and subscribes on a worker
 * thread, and the outcome comes back to the Handler as MQTT_CONNECT_SUCCESS or RECONNECT. Messages
 * arrive through PushCallBack and EventBus in onEventMainThread, which shows a notification or
 * broadcasts the raw JSON and then sends a "got" receipt. reportConnectionStatus reports
 * connection state changes to the server.
 */
package com.app.push.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.push.PushSdk;
import com.app.push.callback.PushCallBack;
import com.app.push.constants.MQTTConstant;
import com.app.push.data.MessageData;
import com.app.push.event.MessageReceiverEvent;
import com.app.push.util.AlarmUtil;
import com.app.push.util.AppUtil;
import com.app.push.util.LogUtil;
import com.app.push.util.PhoneConnectionUtil;
import com.app.push.util.PhoneUtil;
import com.app.push.util.ResourceUtil;
import com.app.push.util.ThreadUtil;
import com.android.volley.util.VolleyUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

@SuppressLint("NewApi")
public class MQTTService extends Service {


    /**
     * Shared between the connect worker thread, which creates it, and the main thread, which
     * checks and disconnects it; null until the first connect attempt.
     */
    MqttClient mqttClient;
    /**
     * Read from the manifest metadata via AppUtil and sent as appID in status reports; stays null
     * if no metadata is found.
     */
    String app_id;
    /**
     * Created with the service object, which Android builds on the main thread, so every case
     * below runs on the main thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MQTTConstant.ISNETWORK:// 不停的检查网络
                    if (PhoneConnectionUtil.isNetworkAvailable(MQTTService.this)) {
                        doConnectServer();
                    } else {
                        // Polls every 10000 ms until the network is available. For example, if the
                        // network returns 25 s after the first check, the checks at 10 s and 20 s
                        // fail and doConnectServer runs at 30 s.
                        mHandler.sendEmptyMessageDelayed(MQTTConstant.ISNETWORK,
                                10000);// 每十秒检查一次
                    }
                    break;
                case MQTTConstant.RECONNECT:// 断线
                    // 连接失败时上报状态，并交由StartService重新启动服务
                    int reasonCode = Integer.parseInt(msg.obj.toString());
                    // Only the listed codes restart the service. Any other code, such as
                    // REASON_CODE_SSL_CONFIG_ERROR, is dropped here and no retry is scheduled.
                    if (reasonCode == MQTTConstant.REASON_CODE_CLIENT_ALREADY_DISCONNECTED
                            || reasonCode == MQTTConstant.REASON_CODE_CLIENT_NOT_CONNECTED
                            || reasonCode == MQTTConstant.REASON_CODE_SERVER_CONNECT_ERROR
                            || reasonCode == MQTTConstant.REASON_CODE_CLIENT_UNCONNECTED_EOF
                            || reasonCode == MQTTConstant.REASON_CODE_CLIENT_UNCONNECTED
                            || reasonCode == MQTTConstant.REASON_CODE_CLIENT_TIMEOUT
                            || reasonCode == MQTTConstant.REASON_CODE_FAILED_AUTHENTICATION) {
                        reportConnectionStatus("error");
                        // Calls AlarmUtil's counterpart of the selectMQTTService call made in
                        // doConnectServer, hands the restart to StartService, then stops this
                        // service, which runs onDestroy.
                        AlarmUtil.stopselectMQTTService(getApplicationContext());
                        Intent startService = new Intent(MQTTService.this, StartService.class);
                        startService(startService);
                        stopSelf();
                    }
                    break;
                // If the device is still offline, falls back to the same 10 s ISNETWORK loop
                // rather than retrying DORECONNECT.
                case MQTTConstant.DORECONNECT:// 网络可用且未连接时重新连接
                    if (PhoneConnectionUtil
                            .isNetworkAvailable(MQTTService.this)) {
                        if (!isMQTTConnect()) {
                            AlarmUtil.stopselectMQTTService(MQTTService.this);
                            doConnectServer();
                        }

                    } else {
                        mHandler.sendEmptyMessageDelayed(
                                MQTTConstant.ISNETWORK, 10000);
                    }

                    break;


                case MQTTConstant.MQTT_CONNECT_SUCCESS:
                    LogUtil.logError(">>>>>>>>>>>>>connect success>>>>>>>");
                    reportConnectionStatus("clientConnected");
                    break;


                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without the manifest metadata nothing starts here: no app_id, no network polling, no
        // connection. With it, the ISNETWORK message below starts the loop that leads to
        // doConnectServer.
        if (AppUtil.isHaveMetaData(this)) {
            app_id=AppUtil.getAppId(this);
            AlarmUtil.stopselectMQTTService(this);
            mHandler.sendEmptyMessage(MQTTConstant.ISNETWORK);

            // Guarded because onStartCommand also registers, and EventBus throws when the same
            // subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            LogUtil.logError(">>>>>>>>>>>>>>>>>>>>>>>>>");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registers here too, so events are handled even when onCreate skipped registration for
        // lack of metadata.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (AppUtil.isHaveMetaData(this)) {
            app_id=AppUtil.getAppId(this);
        }
        super.onStartCommand(intent, flags, startId);
        // Asks Android to restart the service after it is killed and to redeliver the last start
        // intent.
        return START_REDELIVER_INTENT;
    }

    private void doConnectServer() {
        // 去链接服务器
        AlarmUtil.selectMQTTService(this);
        // The blocking connect and subscribe calls run on ThreadUtil's connect executor, off the
        // main thread.
        ThreadUtil.getInstance(MQTTService.this).getMqttConnectExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again when the task runs, because the connection may have come up
                    // after the task was queued.
                    if (!isMQTTConnect()) {
                        MemoryPersistence persistence = new MemoryPersistence();
                        // The client ID is the device IMEI from PhoneUtil. It also names the
                        // per-device topic subscribed below and fills userID and mqttID in status
                        // reports.
                        mqttClient = new MqttClient(MQTTConstant.TCP + MQTTConstant.BASE_URL,
                                PhoneUtil.getIMEI(MQTTService.this), persistence);
                        PushCallBack pushCallBack = new PushCallBack(MQTTService.this, mHandler);// 构建Callback对象
                        mqttClient.setCallback(pushCallBack);
                        MqttConnectOptions options = new MqttConnectOptions();
                        options.setCleanSession(false);// 为false时保留会话，重连后可收到离线消息
                        // Paho reads both values in seconds: connect gives up after 4 s, and the
                        // client pings every 30 s when idle.
                        options.setConnectionTimeout(4);
                        options.setKeepAliveInterval(30);
                        mqttClient.connect(options);
                        // The success message is posted before subscribing, so the status report
                        // does not wait for the subscriptions.
                        if (isMQTTConnect()) {
                            mHandler.sendEmptyMessage(MQTTConstant.MQTT_CONNECT_SUCCESS);
                        }

                        // 订阅公共主题 gcmMqtt 和以客户端ID命名的主题
                        mqttClient.subscribe("gcmMqtt");
                        mqttClient.subscribe(mqttClient.getClientId() + "");
                    }

                } catch (MqttException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = MQTTConstant.RECONNECT;
                    message.obj = e.getReasonCode();
                    mHandler.sendMessage(message);
                }

            }
        });

    }

    private boolean isMQTTConnect() {
        return mqttClient != null && mqttClient.isConnected();
    }


    @Override
    public void onDestroy() {
        // Drops pending Handler messages, including the delayed ISNETWORK poll, so nothing calls
        // doConnectServer after the service is gone.
        mHandler.removeMessages(MQTTConstant.DORECONNECT);
        mHandler.removeMessages(MQTTConstant.RECONNECT);
        mHandler.removeMessages(MQTTConstant.MQTT_CONNECT_SUCCESS);
        mHandler.removeMessages(MQTTConstant.ISNETWORK);
        if (isMQTTConnect()) {
            try {
                mqttClient.disconnect();
                reportConnectionStatus("clientDisconnected");

            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so this runs there even though
     * PushCallBack posts from Paho's callback thread.
     */
    public void onEventMainThread(MessageReceiverEvent event) {
        MessageData data = new Gson().fromJson(event.message, MessageData.class);
        LogUtil.logError(">>>>>>>>>>>>>>data:" + data);
        // When the PushSdk flag is false, or PushSdk was never initialized in this process, a
        // notification is built; otherwise the raw JSON is broadcast to the app.
        if (!PushSdk.getInstance().isUserDefine()) {
            Intent intentReceiver = new Intent(getPackageName() + ".notice");
            // setPackage keeps the broadcast inside this app, where NoticeReceiver picks it up.
            intentReceiver.setPackage(getPackageName());
            intentReceiver.putExtra(getPackageName() + "-type", MQTTConstant.Notice_CLCIK);
            intentReceiver.putExtra("message", data);
            intentReceiver.putExtra("messageUserID", data.getMessageUserID());
            // The request code is the payload's hashCode, so different messages get separate
            // PendingIntents while identical payloads share one; FLAG_ONE_SHOT lets each be sent
            // only once.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, event.message.hashCode(), intentReceiver, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // An empty type gives a plain text notification and type "image" gives an image
            // notification. Any other type gives no notification, though the receipt below is
            // still sent.
            if (TextUtils.isEmpty(data.getType())) {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(getApplicationInfo().icon)
                        .setLights(Color.BLUE, 1000, 400)
                        .setContentTitle(getPackageManager().getApplicationLabel(getApplicationInfo()))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentText(data.getMessage())
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The ID is whole seconds since the epoch, so two notifications posted in the same
                // second replace each other. For example, notifications posted at 1000.2 s and
                // 1000.9 s both get ID 1000.
                notificationManager.notify((int) (System.currentTimeMillis() / 1000), notificationBuilder.build());
            } else if (data.getType().equals("image")) {
                if (!TextUtils.isEmpty(data.getImageUrl())) {
                    final RemoteViews remoteViews = new RemoteViews(getPackageName(),
                            ResourceUtil.getInstance(this).getLayoutId("layout_notice"));
                    LogUtil.logDebug(">>>>>>>>image");
                    // The notification is posted only after the image loads. The image is
                    // requested at display width by 300 dp, center-cropped as RGB_565. Layout and
                    // view IDs are looked up by name through ResourceUtil. On failure only a log
                    // line is written, so no notification appears.
                    ImageRequest imageRequest = new ImageRequest(data.getImageUrl(), new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            remoteViews.setImageViewBitmap(ResourceUtil.getInstance(MQTTService.this).getViewId("image"), response);
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MQTTService.this)
                                    .setSmallIcon(getApplicationInfo().icon)
                                    .setContentTitle(getPackageManager().getApplicationLabel(getApplicationInfo()))
                                    .setContent(remoteViews)
                                    .setLights(Color.BLUE, 1000, 400)
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent);
                            LogUtil.logDebug("notice>>>>>>>>>>>>>>>>>>>>>>>>");
                            NotificationManager notificationManager =
                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            Notification notice = notificationBuilder.build();
                            // bigContentView makes the expanded notification use the same image
                            // layout as the collapsed one.
                            notice.bigContentView = remoteViews;
                            notificationManager.notify((int) (System.currentTimeMillis() / 1000), notice);

                        }
                    }, PhoneUtil.getDisplayWidth(MQTTService.this), PhoneUtil.dip2px(this, 300.0f), ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtil.logDebug(">>>>>>>>image error->" + error.getMessage());
                        }
                    });
                    VolleyUtil.getQueue(MQTTService.this).add(imageRequest);


                }
            }

        } else {
            // User-defined mode: the unparsed payload goes to the app's BaseMessageReceiver
            // subclasses under the "<package>.push_sdk" action.
            Intent intent = new Intent(getPackageName() + ".push_sdk");
            intent.setPackage(getPackageName());
            intent.putExtra("message", event.message);
            sendBroadcast(intent);
        }
        // Runs for every parsed message in every branch, before any image has finished loading.
        NoticeServer(data.getMessageID(), data.getMessageUserID());
    }

    /**
     * Fire-and-forget delivery receipt: one GET with status=got on ThreadUtil's executor. The
     * response code is only logged, and IOExceptions are caught and logged.
     */
    private void NoticeServer(String messageID, String messageUserID) {
        final String getUrl = MQTTConstant.BASE_REQUEST_URL + "/api/message/gotMessage?messageID=" + messageID + "&messageUserID=" + messageUserID + "&status=got";
        ThreadUtil.getInstance(this).getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(getUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    LogUtil.logError(">>>>>>>>>>>>" + urlConnection);
                    urlConnection.connect();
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


    /**
     * Sends one connection status ("clientConnected", "error" or "clientDisconnected") with app
     * and device details as a GET query; the response and any error are ignored.
     */
    private void reportConnectionStatus(String status) {
        final HashMap<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("appID", app_id);
        reqMap.put("mqttStauts", status);
        reqMap.put("userID", PhoneUtil.getIMEI(MQTTService.this));
        reqMap.put("currentDeviceType", "android");
        reqMap.put("appState_android", "front");
        reqMap.put("mqttID", PhoneUtil.getIMEI(MQTTService.this));
        String url = MQTTConstant.BASE_REQUEST_URL+"/api/user/updateUserInfo?";
        // HashMap order is unspecified, so parameter order can vary, and a trailing & is left,
        // e.g. ...updateUserInfo?appID=a&mqttStauts=error&...&.
        for (String key : reqMap.keySet()) {
            url = url + key + "=" + reqMap.get(key) + "&";
        }
        LogUtil.logError(">url="+url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley writes getParams into a request body only for methods that carry one, not
            // GET, so the query string built above is what carries the values.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        // Caching is off, so each report reaches the server even when the URL repeats.
        request.setShouldCache(false);
        LogUtil.logError(">>>>>>reportConnectionStatus>>>>>>>>>>");
        VolleyUtil.getQueue(this).add(request);
    }
}
