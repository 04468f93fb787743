/*
 * Checks two things the app edition relies on. The start screen asks for fine location, and
 * permission answers reach the callback registered through Edition.setCurrent. Each of the four
 * main screens also holds exactly one AdView banner, with its content area taller than the banner.
 */
package com.ik.weatherbooklib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.ik.weatherbookfree.R.id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.Edition;
import unnamed.FreeEditionCallback;

@RunWith(RobolectricTestRunner.class)
public class EditionTest {

    @Test
    public void theLocationPermissionIsAskedAndItsAnswerReachesTheEdition() {
        List<String> answers = new ArrayList<>();
        // Each answer is recorded as one "id permission result" string, so a single string
        // comparison checks all three parts.
        Edition.setCurrent(Edition.FREE, new FreeEditionCallback() {
            @Override
            public void onPermissionsResult(Activity activity, int permissionId, String[] permissions, int[] grantResult) {
                answers.add(permissionId + " " + permissions[0] + " " + grantResult[0]);
            }
        });
        // Built before the permission is granted, so the shadow records a request for
        // ACCESS_FINE_LOCATION.
        StartActivity asked = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(asked).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A second start screen, built after the grant, is what produces the recorded answer.
        Robolectric.buildActivity(StartActivity.class).setup();
        // Expected: request id 1, the permission, and result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        assertEquals("1 " + Manifest.permission.ACCESS_FINE_LOCATION + " 0", answers.get(0));
    }

    @Test
    public void everyScreenCarriesABanner() {
        for (Class<? extends Activity> screen : new Class[]{StartActivity.class, CityActivity.class,
                SettingsActivity.class, StatisticActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup holder = activity.findViewById(id.base_advertising);
            assertEquals(screen.getSimpleName(), 1, holder.getChildCount());
            assertTrue(holder.getChildAt(0) instanceof AdView);
            ViewGroup content = activity.findViewById(id.main);
            // Screens whose main container is empty have their content under base_content instead,
            // so that view is measured.
            if (content.getChildCount() == 0) content = activity.findViewById(id.base_content);
            // The screen's name is the failure message, so a failing screen is named in the
            // report.
            assertTrue(screen.getSimpleName(), content.getHeight() > holder.getHeight());
        }
    }
}
