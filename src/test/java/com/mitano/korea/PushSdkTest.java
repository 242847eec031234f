package com.mitano.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.app.push.PushSdk;
import com.app.push.service.MQTTService;
import com.app.push.service.StartService;
import com.app.push.util.ThreadUtil;
import com.google.gson.Gson;
import com.mitano.korea.host.ContentServer;
import com.mitano.korea.ui.HomeActivity;
import com.mitano.korea.ui.LoadingActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushSdkTest extends AppTestSupport {
    /**
     * Plain TCP on the default MQTT port.
     */
    private static final String BROKER = "tcp://127.0.0.1:1883";

    @BeforeClass
    public static void startBroker() throws Exception {
        // A broker that already listens is reused. Otherwise mosquitto runs with -d so it
        // detaches, and the port is polled every 100 ms for up to 10 s before the class fails.
        if (!brokerListens()) {
            new ProcessBuilder("mosquitto", "-p", "1883", "-d").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            long end = System.currentTimeMillis() + 10000;
            while (!brokerListens()) {
                assertTrue("mosquitto did not start", System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void serviceStartedByHomeConnectsOnceNetworkIsUpAndReportsConnected() throws Exception {
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        // The real network info is kept so it can be restored once the service has started
        // offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeActivity.class).setup();
        ServiceController<MQTTService> service = startRequestedService("push-connect");
        // While there is no network, no alarm is scheduled yet.
        assertNull(alarms().getNextScheduledAlarm());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Ten seconds of looper time pass after the network returns, so any delayed work the
        // service posted can run.
        idleFor(10000);
        awaitConnected("push-connect");
        // Beyond the connect report that awaitConnected waits for, this needs one updateUserInfo
        // call carrying the app id, user id, device type and the front state set while
        // HomeActivity is shown.
        assertTrue(called("updateUserInfo", "appID=korea_push", "userID=push-connect",
                "currentDeviceType=android", "appState_android=front"));
        service.destroy();
    }

    @Test
    public void appModeMessagesOnEitherTopicReachKoreaReceiverNotificationAndAreReportedGot()
            throws Exception {
        // Setting up HomeActivity, and not calling PushSdk.init, is what puts this test in app
        // mode.
        Robolectric.buildActivity(HomeActivity.class).setup();
        ServiceController<MQTTService> service = startRequestedService("push-app");
        awaitConnected("push-app");

        // gcmMqtt reaches every device, while a topic named by the device id reaches only that
        // device; both must arrive.
        publish("gcmMqtt", message("m1", "모두에게 알림", null, null));
        waitFor(() -> "모두에게 알림".equals(text(notifications().getNotification(1000))));
        publish("push-app", message("m2", "당신에게 알림", null, null));
        waitFor(() -> "당신에게 알림".equals(text(notifications().getNotification(1000))));
        // Both texts are read from notification id 1000, so the second push replaces the first and
        // only one notification remains.
        assertEquals(1, notifications().getAllNotifications().size());
        // messageUserID is "user-" plus the id, as message builds it.
        waitFor(() -> called("gotMessage", "messageID=m1", "messageUserID=user-m1", "status=got")
                && called("gotMessage", "messageID=m2", "messageUserID=user-m2", "status=got"));
        service.destroy();
    }

    @Test
    public void sdkModeShowsTextAndImageNotificationsAndTapReportsReadAndOpensApp() throws Exception {
        PushSdk.getInstance().init(app());
        ServiceController<MQTTService> service = startRequestedService("push-sdk");
        awaitConnected("push-sdk");

        publish("push-sdk", message("m3", "안녕하세요", null, null));
        // In SDK mode each push gets its own notification, so the first is awaited alone before
        // the second is sent.
        waitFor(() -> notifications().getAllNotifications().size() == 1);
        Notification first = notifications().getAllNotifications().get(0);
        assertEquals("안녕하세요", text(first));
        publish("push-sdk", message("m5", "또 만나요", null, null));
        waitFor(() -> notifications().getAllNotifications().stream().anyMatch(notice -> "또 만나요".equals(text(notice))));
        Notification second = notifications().getAllNotifications().stream()
                .filter(notice -> "또 만나요".equals(text(notice))).findFirst().get();
        waitFor(() -> called("gotMessage", "messageID=m3", "status=got")
                && called("gotMessage", "messageID=m5", "status=got"));

        // The tap intent is bound to this package. Sending the second notification's intent
        // reports only m5 as read, leaves m3 unread and opens LoadingActivity; the first
        // notification's intent then reports m3.
        assertEquals(app().getPackageName(), shadowOf(second.contentIntent).getSavedIntent().getPackage());
        second.contentIntent.send();
        waitFor(() -> called("gotMessage", "messageID=m5", "messageUserID=user-m5", "status=read"));
        assertFalse(called("gotMessage", "messageID=m3", "status=read"));
        Intent launcher = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        first.contentIntent.send();
        waitFor(() -> called("gotMessage", "messageID=m3", "messageUserID=user-m3", "status=read"));

        // An image push has its picture fetched over HTTP through the ContentServer proxy and is
        // told apart by its big view, which uses layout_notice.
        publish("push-sdk", message("m4", "사진", "image",
                "http://images.travel-portal.example/img/news1.jpg"));
        waitFor(() -> notifications().getAllNotifications().stream().anyMatch(
                notice -> notice.bigContentView.getLayoutId() == R.layout.layout_notice));
        Notification image = notifications().getAllNotifications().stream().filter(
                notice -> notice.bigContentView.getLayoutId() == R.layout.layout_notice).findFirst().get();
        // Inflating the RemoteViews into real views is how the test reaches the loaded bitmap.
        View big = image.bigContentView.apply(app(), null);
        ImageView picture = big.findViewById(R.id.image);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        waitFor(() -> called("gotMessage", "messageID=m4", "status=got"));
        service.destroy();
    }

    @Test
    public void lostConnectionReportsErrorAndStartServiceBringsMqttServiceBackByAlarm()
            throws Exception {
        PushSdk.getInstance().init(app());
        ServiceController<MQTTService> service = startRequestedService("push-lost");
        awaitConnected("push-lost");
        // In SDK mode a connected service has an alarm scheduled.
        assertNotNull(alarms().getNextScheduledAlarm());

        // A second client with the same id makes the broker drop the service's connection. The
        // service then reports mqttStauts=error, cancels its alarm, stops itself and starts
        // StartService.
        MqttClient sameId = new MqttClient(BROKER, "push-lost", new MemoryPersistence());
        sameId.connect();
        waitFor(() -> called("updateUserInfo", "mqttStauts=error", "mqttID=push-lost"));
        sameId.disconnect();
        sameId.close();
        assertNull(alarms().getNextScheduledAlarm());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent restart = shadowOf(app()).getNextStartedService();
        assertEquals(StartService.class.getName(), restart.getComponent().getClassName());
        service.destroy();

        // StartService is run from the recorded intent; it stops itself after scheduling an
        // ELAPSED_REALTIME_WAKEUP alarm that repeats every 60 000 ms.
        ServiceController<StartService> starter = Robolectric.buildService(StartService.class, restart)
                .create().startCommand(0, 1);
        assertTrue(shadowOf(starter.get()).isStoppedBySelf());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(60 * 1000, alarm.interval);
        starter.destroy();
        // Firing the alarm's PendingIntent by hand asks for MQTTService again, which
        // startRequestedService takes from the queue and checks by class name.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        service = startRequestedService("push-lost");
        awaitConnected("push-lost");
        service.destroy();
    }

    private static boolean brokerListens() {
        // Opening and at once closing a socket is enough to test for a listener; a refused
        // connection or any other IOException counts as no broker.
        try (Socket socket = new Socket("127.0.0.1", 1883)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Plays the system: creates the MQTTService that the app asked for, on a device of that id whose
     * broker session (kept by cleanSession=false) was cleaned first.
     */
    private static ServiceController<MQTTService> startRequestedService(String deviceId) throws Exception {
        // Paho connects with a clean session by default, so this connect and disconnect drops
        // anything the broker kept for this id from earlier runs.
        MqttClient sameDevice = new MqttClient(BROKER, deviceId, new MemoryPersistence());
        sameDevice.connect();
        sameDevice.disconnect();
        sameDevice.close();
        // The checks expect this id as the service's mqttID and as its personal topic.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        ContentServer.clear();
        // The intent was recorded when the app asked for the service; the assert fails if some
        // other service was asked for first.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(MQTTService.class.getName(), intent.getComponent().getClassName());
        ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class, intent)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** Waits until the connect (and so the subscriptions) ran and the server was told. */
    private static void awaitConnected(String deviceId) throws Exception {
        // Waiting on an empty task lets connect work queued ahead of it run first; a
        // TimeoutException after 10 s fails the test.
        ThreadUtil.getInstance(app()).getMqttConnectExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        waitFor(() -> called("updateUserInfo", "mqttStauts=clientConnected", "mqttID=" + deviceId));
    }

    private static void publish(String topic, String json) throws Exception {
        // A freshly generated client id never collides with the service's id; the message is sent
        // at QoS 0 and not retained.
        MqttClient publisher = new MqttClient(BROKER, MqttClient.generateClientId(),
                new MemoryPersistence());
        publisher.connect();
        publisher.publish(topic, json.getBytes(StandardCharsets.UTF_8), 0, false);
        publisher.disconnect();
        publisher.close();
    }

    private static String message(String id, String text, String type, String imageUrl) {
        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("messageID", id);
        data.put("messageUserID", "user-" + id);
        data.put("message", text);
        data.put("type", type);
        data.put("imageUrl", imageUrl);
        return new Gson().toJson(data);
    }

    /**
     * Any one recorded call must contain every part; for example called("gotMessage",
     * "messageID=m1", "status=got") needs all three in the same URL.
     */
    private static boolean called(String... parts) {
        List<String> wanted = Arrays.asList(parts);
        return ContentServer.calls().stream().anyMatch(call -> wanted.stream().allMatch(call::contains));
    }

    private static String text(Notification notification) {
        // getNotification(1000) may return null while a test waits, so null is passed through; a
        // missing text becomes the string "null".
        return notification == null ? null
                : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
