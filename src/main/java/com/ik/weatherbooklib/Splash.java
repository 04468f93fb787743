/*
 * Splash screen with a radial gradient that moves on to StartActivity once WBook reports it has
 * loaded. The first focus gain schedules a check two seconds later, which repeats every second
 * until loading is done. The static launched flag lets later splash instances in the same process
 * skip straight to StartActivity. Back is ignored until a check has found loading unfinished, and
 * then it ends the process.
 */
package com.ik.weatherbooklib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;

public class Splash extends Activity {

    private static final int[] gradientColors = {
            Color.argb(0xff, 0xd9, 0xa7, 0x7e),
            Color.argb(0xff, 0x8a, 0x3c, 0x39),
            Color.argb(0xff, 0x2a, 0x19, 0x23)
    };
    private static boolean launched;
    private static final Handler handler = new Handler();
    private boolean backAllowed = false;

    @Override
    public void onBackPressed() {
        if(backAllowed) {
            finish();
            // finish alone would leave the process running; System.exit ends it.
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(unnamed.ResourceIds.LayoutIds.splash);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        // The radius is half the height in portrait and half the width in landscape; a portrait
        // screen 1920 pixels tall gives 960.
        int radius = getResources().getDisplayMetrics().heightPixels / 2;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            radius = getResources().getDisplayMetrics().widthPixels / 2;
        }
        gradientDrawable.setGradientRadius(radius);
        // The centre sits at the right edge, halfway down the view.
        gradientDrawable.setGradientCenter(1.0f, 0.5f);
        findViewById(unnamed.ResourceIds.ViewIds.splash).setBackgroundDrawable(gradientDrawable);

        // launched is static, so any splash created after the first check was scheduled forwards
        // at once.
        if (launched) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes can arrive more than once; the flag makes sure the check is scheduled only
        // once.
        if(!launched) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (WBook.isLoaded()) {
                        startActivity(new Intent(Splash.this, StartActivity.class));
                        finish();
                    } else {
                        backAllowed = true;
                        // The same runnable is posted again, so the check repeats every second
                        // until loading completes.
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 2000);

            launched = true;
        }
    }

    @Override
    protected void onDestroy() {
        // A pending check would keep this destroyed splash and open the main screen a second time.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
