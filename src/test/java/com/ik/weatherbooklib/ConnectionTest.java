/*
 * Runs the start screen through a network loss and its return, and checks that a dialog shows and
 * hides with the connection and that weather is loaded again once the network is back. It then
 * checks the refresh tick posted on each resume. Within ten minutes of the last refresh the tick
 * does nothing, and once reflection moves that refresh eleven minutes back it loads again.
 * network() fakes the state of three network types and broadcasts the change. field() opens
 * private fields. The static StartActivity.currentWeather serves as the "a load finished" signal,
 * so it is set to null before each wait.
 */
package com.ik.weatherbooklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /**
     * Only Wi-Fi can be up; mobile and ethernet are always set disconnected, so wifiUp=false
     * leaves the device with no network at all.
     */
    static void network(Context context, boolean wifiUp) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET}) {
            boolean up = wifiUp && type == ConnectivityManager.TYPE_WIFI;
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        // Changing the shadow states alone tells nobody; this broadcast is what reaches the app's
        // connectivity receivers.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the delivered broadcast on the main looper before returning, so callers can
        // check the dialog right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDialogFollowsTheNetworkAndTicksRefreshAtMostOnceInTenMinutes() throws Exception {
        MainScreenTest.saveLondon("0.0");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        // The limit is real milliseconds: Host.runUntil stops after 15 s of wall time and returns
        // false.
        assertTrue(Host.runUntil(() -> StartActivity.currentWeather != null, 15000));

        network(activity, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The expected text is the connection_dialog_title string, but it is compared with the
        // dialog's message.
        assertEquals(activity.getString(com.ik.weatherbookfree.R.string.connection_dialog_title),
                shadowOf(dialog).getMessage().toString());

        // Clearing the signal means the next wait can only succeed on a load triggered by the
        // reconnect, not on the earlier one.
        StartActivity.currentWeather = null;
        network(activity, true);
        assertFalse(dialog.isShowing());
        assertTrue(Host.runUntil(() -> StartActivity.currentWeather != null, 15000));

        // A resume posts a tick: within ten minutes of the last refresh it does nothing.
        StartActivity.currentWeather = null;
        controller.pause().resume();
        // The condition is never true, so this runs the main loop for the full second and gives
        // the posted tick time to act.
        Host.runUntil(() -> false, 1000);
        assertNull(StartActivity.currentWeather);
        // The ticker measures the wall clock: move its last refresh eleven minutes back.
        Object ticker = field(BaseActivity.class, "refreshTask").get(activity);
        Field lastRun = field(ticker.getClass(), "lastRunTime");
        // Eleven minutes back puts the last run outside the ten-minute window, so the next
        // resume's tick must refresh.
        lastRun.setLong(ticker, lastRun.getLong(ticker) - Duration.ofMinutes(11).toMillis());
        controller.pause().resume();
        assertTrue(Host.runUntil(() -> StartActivity.currentWeather != null, 15000));
    }

    /**
     * getDeclaredField sees only fields declared on exactly this class, not inherited ones, which
     * is why BaseActivity.class is passed for refreshTask rather than the activity's own class.
     */
    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
