// The start: runs the app with Robolectric as its host and plays the system's part -- starts the
// content stand-in, launches the launcher activity, builds each activity and service the app asks
// for, fires due alarms, prints the notifications it posts and saves a PNG of each screen on top
// (target/screens). Not a test (surefire's patterns skip it); run it with
//   mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.seconds=N] [-Dapp.taps=id,id,launch]
package com.mitano.korea.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    /** Each step advances the looper clock by as much real time as it waits. */
    private static final long STEP_MS = 50;

    /** LoadingActivity opens the next screen after 5 s. */
    private static final long SPLASH_MS = 6000;

    /** Time given to each tap (the app drops taps less than a second apart). */
    private static final long TAP_MS = 3000;

    private Application app;

    /** Activities in start order; the last one is on top. */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    private ActivityController<? extends Activity> resumed;

    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    private int startId;

    private final Set<Notification> printed = Collections.newSetFromMap(new IdentityHashMap<>());

    private final File screens = new File("target/screens");

    private int shots;

    private Activity shown;

    private File shotFile;

    @Test
    public void run() throws Exception {
        // frames follow the start's own clock, as they follow real time on a device
        ShadowChoreographer.setPaused(true);
        // the system fires alarms when their time comes
        ShadowAlarmManager.setAutoSchedule(true);
        ContentServer server = ContentServer.start(Integer.getInteger("http.proxyPort", 18080),
                new File(System.getProperty("content.root", "stubs/content")));
        try {
            app = RuntimeEnvironment.getApplication();
            // a device always has an ANDROID_ID
            if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
                Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1d7b2e4a60");
            }
            System.out.println("ANDROID_ID " + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
            // an installed package is always signed
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            if (info.signatures == null) {
                info.signatures = new Signature[] {new Signature("korea-apphost".getBytes(StandardCharsets.UTF_8))};
            }
            screens.mkdirs();
            for (File old : screens.listFiles()) {
                old.delete();
            }

            startActivity(launchIntent());
            pump(SPLASH_MS);
            String taps = System.getProperty("app.taps", "");
            for (String name : taps.split(",")) {
                if (!name.trim().isEmpty()) {
                    tap(name.trim());
                    pump(TAP_MS);
                }
            }
            long seconds = Long.getLong("app.seconds", 20);
            pump(seconds == 0 ? Long.MAX_VALUE : seconds * 1000);
        } finally {
            server.stop();
        }
    }

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Taps the view of that id name on the top activity; "launch" starts the launcher again. */
    private void tap(String name) throws ClassNotFoundException {
        System.out.println("tap " + name);
        if (name.equals("launch")) {
            startActivity(launchIntent());
            return;
        }
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View view = resumed == null || id == 0 ? null : resumed.get().findViewById(id);
        if (view == null) {
            System.out.println("  no view " + name + " on " + (resumed == null ? "screen" : resumed.get().getClass().getSimpleName()));
        } else {
            view.performClick();
        }
    }

    /** Runs the app for ms milliseconds, then saves the screen on top once more. */
    private void pump(long ms) throws Exception {
        for (long t = 0; t < ms; t += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            step();
            Thread.sleep(STEP_MS);
        }
        shoot();
    }

    private void step() throws Exception {
        Intent intent;
        // finished activities go away
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                if (c == resumed) {
                    c.pause().stop();
                    resumed = null;
                }
                c.destroy();
                it.remove();
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(intent);
        }
        // the activity left on top comes back
        if (resumed == null && !activities.isEmpty()) {
            resumed = activities.get(activities.size() - 1);
            resumed.restart().resume();
        }

        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                services.put(cls, Robolectric.buildService(cls, intent).create().startCommand(0, ++startId));
            } else {
                // a running service gets the new intent
                c.get().onStartCommand(intent, 0, ++startId);
            }
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            stopService(intent.getComponent());
        }
        for (ServiceController<? extends Service> c : new ArrayList<>(services.values())) {
            if (shadowOf(c.get()).isStoppedBySelf()) {
                stopService(new ComponentName(app, c.get().getClass()));
            }
        }

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (printed.add(n)) {
                System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }

        if (resumed != null && resumed.get() != shown) {
            shown = resumed.get();
            shotFile = new File(screens, String.format("%02d-%s.png", ++shots, shown.getClass().getSimpleName()));
            shoot();
        }
    }

    /** Builds the activity the intent names on top of the others. */
    private void startActivity(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            System.out.println("no activity here for " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start " + cls.getSimpleName());
        if (resumed != null) {
            resumed.pause().stop();
        }
        resumed = Robolectric.buildActivity(cls, intent).setup();
        activities.add(resumed);
    }

    private void stopService(ComponentName component) {
        for (Iterator<Map.Entry<Class<?>, ServiceController<? extends Service>>> it = services.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Class<?>, ServiceController<? extends Service>> e = it.next();
            if (e.getKey().getName().equals(component.getClassName())) {
                e.getValue().destroy();
                it.remove();
            }
        }
    }

    /** Draws the top activity's window into target/screens/NN-<Activity>.png. */
    private void shoot() throws IOException {
        if (shown == null || shown.isDestroyed()) {
            return;
        }
        View decor = shown.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(shotFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
