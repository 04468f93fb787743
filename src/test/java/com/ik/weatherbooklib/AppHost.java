/*
 * Follows the app from its launcher screen through at most five activities, each built and focused
 * under Robolectric. It stops early when the package has no launcher intent or a screen starts
 * nothing within the wait. After each wait, the screen's view texts, and those of a dialog that is
 * still showing, go to standard output.
 */
package com.ik.weatherbooklib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher would, from the activity the manifest declares, and prints what each
 * screen shows as the app moves on. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().windowFocusChanged(true).get();
            List<String> next = new ArrayList<>();
            // addAll returns true once Host.started reports a launch, and that ends the wait. A
            // screen that starts nothing runs out the 4000 limit.
            Host.runUntil(() -> next.addAll(Host.started(activity)), 4000);
            print(activity);
            // Only the first started class is followed, through a bare Intent, so extras the
            // screen passed to it are not carried over.
            intent = next.isEmpty() ? null : new Intent().setClassName(app, next.get(0));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog --");
            for (String text : Host.texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
    }
}
