/*
 * Checks three rules of the push SDK with the device kept offline, so MQTTService never reaches a
 * broker: which MQTT reason codes make the service give up and hand over to StartService, how the
 * user-define switch routes an arrived push, and how PasswordProtectedUtil stores and clears its
 * values. offlineService builds the service from the intent PushSdk.init leaves as started, the
 * service's private handler is reached by reflection, and pushes are injected straight into
 * PushCallBack.messageArrived. After each injected step the main looper is idled so posted work
 * runs before anything is asserted. Effects are read from Robolectric shadows and from the
 * push-server calls ContentServer recorded.
 */
package com.mitano.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.push.PushSdk;
import com.app.push.callback.PushCallBack;
import com.app.push.constants.MQTTConstant;
import com.app.push.service.MQTTService;
import com.app.push.service.StartService;
import com.app.push.util.AlarmUtil;
import com.app.push.util.PasswordProtectedUtil;
import com.mitano.korea.host.ContentServer;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest extends AppTestSupport {

    /**
     * The first three codes leave the service running with its alarm and start nothing. Each of
     * the seven others starts StartService, and after them the service has stopped itself, its
     * alarm is gone and the push server got exactly one error report per code.
     */
    @Test
    public void onlyConnectionFailureReasonCodesReportErrorAndHandOverToStartService() throws Exception {
        ServiceController<MQTTService> service = offlineService();
        // mHandler is private, so reflection reads it from the built service; messages sent to it
        // run only when the main looper is idled.
        Field field = MQTTService.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(service.get());
        AlarmUtil.selectMQTTService(app());

        for (int code : new int[] {MqttException.REASON_CODE_NOT_AUTHORIZED,
                MqttException.REASON_CODE_INVALID_CLIENT_ID, MqttException.REASON_CODE_SSL_CONFIG_ERROR}) {
            // The reason code travels boxed as the message's obj under the RECONNECT what.
            Message.obtain(handler, MQTTConstant.RECONNECT, code).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedService consumes the started-service queue, so null here means this
            // one code started no service.
            assertNull("code " + code, shadowOf(app()).getNextStartedService());
        }
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertNotNull(alarms().getNextScheduledAlarm());

        int[] restartCodes = {MqttException.REASON_CODE_CLIENT_EXCEPTION,
                MqttException.REASON_CODE_CLIENT_ALREADY_DISCONNECTED,
                MqttException.REASON_CODE_SERVER_CONNECT_ERROR, MqttException.REASON_CODE_CLIENT_NOT_CONNECTED,
                MqttException.REASON_CODE_CONNECTION_LOST, MqttException.REASON_CODE_CLIENT_TIMEOUT,
                MqttException.REASON_CODE_FAILED_AUTHENTICATION};
        for (int code : restartCodes) {
            Message.obtain(handler, MQTTConstant.RECONNECT, code).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            // Because the queue is drained on each pass, a code that started nothing leaves
            // restart null and the next line fails.
            Intent restart = shadowOf(app()).getNextStartedService();
            assertEquals("code " + code, StartService.class.getName(), restart.getComponent().getClassName());
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(alarms().getNextScheduledAlarm());
        // Reports arrive over HTTP on other threads, so the count is awaited; comparing with
        // restartCodes.length, which is seven, also shows the first three codes sent no error
        // report.
        waitFor(() -> ContentServer.calls().stream()
                .filter(call -> call.contains("mqttStauts=error")).count() == restartCodes.length);
        service.destroy();
    }

    /**
     * Right after init the switch is false, and a push is reported to the server by messageID but
     * neither broadcast nor shown. With the switch on, the next push is broadcast to this package
     * only and shown as one notification carrying the message text. A new init turns the switch
     * off again.
     */
    @Test
    public void userDefineSwitchDecidesBetweenAppBroadcastAndSdkNotification() throws Exception {
        ServiceController<MQTTService> service = offlineService();
        assertFalse(PushSdk.getInstance().isUserDefine());
        arrive("{\"messageID\":\"m5\",\"messageUserID\":\"u5\",\"message\":\"그림 없음\",\"type\":\"image\"}");
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
        waitFor(() -> ContentServer.calls().stream().anyMatch(call -> call.contains("messageID=m5")));

        PushSdk.getInstance().setIsUserDefine(true);
        assertTrue(PushSdk.getInstance().isUserDefine());
        arrive("{\"messageID\":\"m6\",\"messageUserID\":\"u6\",\"message\":\"앱에서 처리\",\"type\":\"image\"}");
        // only this app's receiver may read the push
        assertEquals(app().getPackageName(), shadowOf(app()).getBroadcastIntents().get(0).getPackage());
        List<Notification> shown = notifications().getAllNotifications();
        // Exactly one notification proves the push m5, sent while the switch was off, added none.
        assertEquals(1, shown.size());
        assertEquals("앱에서 처리", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        PushSdk.getInstance().init(app());
        assertFalse(PushSdk.getInstance().isUserDefine());
        service.destroy();
    }

    @Test
    public void passwordProtectedValuesAreKeptPerPackageUntilClearinfo() {
        PasswordProtectedUtil.saveIsToSave(app(), true);
        PasswordProtectedUtil.saveIsTranslate(app(), true);
        PasswordProtectedUtil.saveLastTime(app(), 1234L);
        PasswordProtectedUtil.saveNetworkAvailable(app(), true);
        PasswordProtectedUtil.saveisGetUnReadMsg(app(), true);
        PasswordProtectedUtil.saveMQTTTime(app(), 5678L);
        assertTrue(PasswordProtectedUtil.getIsToSave(app()) && PasswordProtectedUtil.getIsTranslate(app())
                && PasswordProtectedUtil.getNetworkAvailable(app()) && PasswordProtectedUtil.getisGetUnReadMsg(app()));
        assertEquals(1234L, PasswordProtectedUtil.getLastTime(app()));
        assertEquals(5678L, PasswordProtectedUtil.getMQTTTime(app()));
        // The preferences file is named by the package followed by the class name, so the values
        // are kept per package; a count of six shows each save wrote one key and nothing more.
        assertEquals(6, app().getSharedPreferences("com.mitano.koreaPasswordProtectedUtil",
                Context.MODE_PRIVATE).getAll().size());

        // The clock is read before clearinfo, so the >= check below still holds if time moves on
        // during the call.
        long cleared = System.currentTimeMillis();
        PasswordProtectedUtil.clearinfo(app());
        assertFalse(PasswordProtectedUtil.getIsToSave(app()) || PasswordProtectedUtil.getIsTranslate(app())
                || PasswordProtectedUtil.getNetworkAvailable(app()) || PasswordProtectedUtil.getisGetUnReadMsg(app()));
        assertTrue(PasswordProtectedUtil.getLastTime(app()) >= cleared);
        assertEquals(0L, PasswordProtectedUtil.getMQTTTime(app()));
    }

    /** The service as PushSdk.init starts it, on a device without network so that it stays offline. */
    private static ServiceController<MQTTService> offlineService() {
        // A null active network makes ConnectivityManager report no connection, which keeps the
        // service offline.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Clearing here means later checks count only calls made during this test.
        ContentServer.clear();
        PushSdk.getInstance().init(app());
        // init only records a start request; Robolectric creates nothing, so the service is built
        // from that intent and given one start command with startId 1.
        ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class,
                shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static void arrive(String json) throws Exception {
        // The JSON goes in UTF-8 encoded as if it came from the broker on the gcmMqtt topic, so no
        // broker is needed.
        new PushCallBack(app(), null).messageArrived("gcmMqtt", new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
