/*
 * Follows the launch path. The application must be WBookFree and already loaded. The splash, after
 * two seconds of main loop, must start StartActivity and finish. With no saved city, the main
 * screen then opens the city list. A second test resets the splash's static launched flag and
 * recreates the splash mid-load, then expects exactly one start of the main screen.
 */
package com.ik.weatherbooklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ik.weatherbookfree.WBookFree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashMovesOnToTheMainScreenWhichOpensTheCityListWithNoCity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WBookFree);
        assertTrue(WBook.isLoaded());

        Activity splash = Robolectric.buildActivity(Splash.class).setup().windowFocusChanged(true).get();
        // Moves the main looper's clock two seconds and runs whatever was posted with a delay up
        // to then.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent, as the system would deliver it.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // Host.started drains every started intent, so any order of starts passes as long as
        // CityActivity is among them.
        assertTrue(Host.started(start).contains(CityActivity.class.getName()));
    }

    @Test
    public void aSplashTurnedWhileLoadingOpensTheMainScreenOnce() throws Exception {
        Field launched = Splash.class.getDeclaredField("launched");
        launched.setAccessible(true);
        // launched is static, so it is set to false first rather than keeping whatever an earlier
        // splash left.
        launched.set(null, false);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup().windowFocusChanged(true);
        splash.recreate();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A count of exactly 1 means the recreated splash did not start the main screen a second
        // time.
        assertEquals(1, Collections.frequency(Host.started(splash.get()), StartActivity.class.getName()));
    }
}
