/*
 * Runs the launch flow twice in one test. The first start goes from loading to the guide and then
 * to home, saving that the guide was seen. The next start goes straight to home.
 */
package com.mitano.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mitano.korea.ui.GuideActivity;
import com.mitano.korea.ui.HomeActivity;
import com.mitano.korea.ui.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    @Test
    public void firstStartShowsGuideThenHomeAndLaterStartsGoHome() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Moves the main looper's clock five seconds on so the loading screen's delayed step runs.
        idleFor(5000);
        assertTrue(loading.isFinishing());
        GuideActivity guide = startNext(GuideActivity.class);

        guide.findViewById(R.id.guide_start).performClick();
        assertEquals("false", app().getSharedPreferences("my_pref", Context.MODE_PRIVATE)
                .getString("guide_activity", ""));
        startNext(HomeActivity.class);

        // The saved preference now sends LoadingActivity straight to HomeActivity.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        idleFor(5000);
        startNext(HomeActivity.class);
    }
}
