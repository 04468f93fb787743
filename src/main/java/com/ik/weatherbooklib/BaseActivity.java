package com.ik.weatherbooklib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ik.weatherbooklib.settings.Language;
import com.ik.weatherbooklib.settings.WeatherPreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ContentLayoutBuilder;
import unnamed.DateUtils;
import unnamed.Edition;

/**
 * Class represents common functionality of activities,
 * including screen transition animation, checking connection state,
 * refresh main screen, etc.
 *
 * <p>
 * Subclasses pass their layout id to {@link #setContentView(int)}, which inflates it
 * into the base layout that also holds the loading indicator.
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** List of all running activities */
    private static final List<AppCompatActivity> activityStack = new ArrayList<AppCompatActivity>(5);
    /** {@link android.content.Intent} filter for {@link ConnectivityManager#CONNECTIVITY_ACTION} */
    private IntentFilter networkFilter;
    /** Loading indicator view */
    public View loadingView;
    /** Current {@link unnamed.ContentLayoutBuilder} instance */
    private ContentLayoutBuilder appComponent;
    /** {@link android.content.BroadcastReceiver} for receiving {@link ConnectivityManager#CONNECTIVITY_ACTION}
     * to notify activity about connection state */
    private NetworkReceiver networkReceiver;
    /** Handler for main thread */
    private final Handler handler = new Handler();
    /** Layout inflater instance */
    protected LayoutInflater layoutInflater;
    /** Flag that tracks state of connection dialog */
    private static boolean connectionDialogShown;
    /** Flag that suppresses showing of the connection dialog */
    private static boolean dialogSuppressed;
    /** Connection dialog to suggest user to check device connection state
     * showing when last network connection has been lost */
    private AlertDialog connectionDialog;
    /** Weather settings preference manager */
    private WeatherPreferenceManager weatherPreferences;
    /** Current language of activity */
    private Language language;
    /**
     * Runnable task that performs refresh of weather data at specified interval
     */
    private final Runnable refreshTask = new RefreshTicker();

    /**
     * Runnable that calls {@link #scheduleRefresh()} when enough time has passed since
     * its last call, measured with {@link System#currentTimeMillis()}
     */
    class RefreshTicker implements Runnable {
        /**
         * Time in milliseconds of last {@link #scheduleRefresh()} call
         */
        private long lastRunTime;

        /**
         * Ticks arrive at least every 15 minutes from scheduleRefresh, but the ten-minute gap
         * check drops posts that come too close together, such as the extra post made on every
         * resume.
         */
        private RefreshTicker() {}

        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // lastRunTime starts at 0, so the first tick always refreshes.
            if (DateUtils.isGapOverTenMinutes(lastRunTime, now)) {
                scheduleRefresh();
                lastRunTime = now;
            }
        }
    }

    /**
     * Shows the loading indicator with an opacity animation
     */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = findViewById(unnamed.ResourceIds.ViewIds.loading);
        }
        // Only an INVISIBLE view is shown; a GONE indicator is left as it is.
        if (loadingView != null && loadingView.getVisibility() == View.INVISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            Animation opacity = AnimationUtils.loadAnimation(this, unnamed.ResourceIds.AnimationIds.anim_opacity);
            loadingView.startAnimation(opacity);
        }
    }

    public void hideLoading() {
        if (loadingView == null) {
            loadingView = findViewById(unnamed.ResourceIds.ViewIds.loading);
        }
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies language to system configuration
     */
    protected void applyLanguage() {
        language = weatherPreferences.getLanguage();
        // change locale
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changing the locale affects the shared Resources, so other screens see it too.
        conf.locale = new Locale(language.getShortName());
        res.updateConfiguration(conf, dm);
    }

    /**
     * Restart current activity and applies new language settings
     */
    protected void restartActivity() {
        Intent i = getIntent();
        // The same intent is reused, so the restarted activity gets the original extras.
        finish();
        startActivity(i);
    }


    protected WeatherPreferenceManager getWeatherPreferences() {
        return weatherPreferences;
    }

    protected Handler getHandler() {
        return handler;
    }

    /**
     * Posts {@link #refreshTask} with a delay of 15 minutes for
     * refreshing weather data
     */
    protected void scheduleRefresh() {
        // This is 15 minutes (900000 ms). Every call adds another post, so the tick chain keeps
        // itself going.
        handler.postDelayed(refreshTask, 900000L);
    }

    /**
     * Shows connection dialog that suggest user to check connection
     */
    protected void showConnectionDialog() {
        // The flag is static and stays true even when the dialog is suppressed or already showing,
        // so the footer in CityActivity can show it again.
        connectionDialogShown = true;
        if (connectionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(unnamed.ResourceIds.StringIds.connection_dialog_title)
                    .setCancelable(false)
                    .setPositiveButton(unnamed.ResourceIds.StringIds.connection_dialog_positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(unnamed.ResourceIds.StringIds.connection_dialog_negative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            connectionDialog = builder.create();
        }
        // One dialog per activity; this check keeps it from being shown twice.
        if (!connectionDialog.isShowing() && !dialogSuppressed) {
            connectionDialog.show();
        }
    }

    /**
     * Hides connection dialog
     */
    protected void hideConnectionDialog() {
        connectionDialogShown = false;
        if (connectionDialog != null && connectionDialog.isShowing()) {
            connectionDialog.dismiss();
        }
    }

    /**
     * Indicates about state of connection dialog
     *
     * @return state of dialog showing
     */
    protected boolean isConnectionDialogShown() {
        return connectionDialogShown;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is fetched here, so the edition must already be configured by the
        // application.
        appComponent = Edition.getCurrent().getCallback().createView();

        layoutInflater = LayoutInflater.from(this);

        // This resets the static flag for every new activity.
        dialogSuppressed = false;
        // The newest activity goes at index 0.
        activityStack.add(0, this);
        networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver(this);
        weatherPreferences = WeatherPreferenceManager.getInstance(getApplicationContext());
        // The stored language is kept, so onResume can detect that it changed while the activity
        // was in the background.
        applyLanguage();
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        // Removes pending ticks so the handler does not keep running refreshes for a destroyed
        // activity.
        handler.removeCallbacks(refreshTask);
        // A dialog still showing would leak its window past this activity.
        if (connectionDialog != null) {
            connectionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        // The transition is set before super.onResume.
        overridePendingTransition(unnamed.ResourceIds.AnimationIds.from_top, unnamed.ResourceIds.AnimationIds.from_bottom);
        super.onResume();
        // Posted on every resume; RefreshTicker's ten-minute gap keeps repeated resumes from
        // refreshing too often.
        handler.post(refreshTask);
        registerReceiver(networkReceiver, networkFilter);
        // Restarts if the language was changed on another screen.
        if (!dialogSuppressed && weatherPreferences.getLanguage() != language) {
            restartActivity();
        }

    }

    @Override
    public void setContentView(int layoutResourceId) {
        // The requested layout is not set directly; it is inflated into the "main" container of
        // the base layout, which also holds the loading view.
        super.setContentView(unnamed.ResourceIds.LayoutIds.activity_base);
        loadingView = findViewById(unnamed.ResourceIds.ViewIds.loading);

        RelativeLayout main = (RelativeLayout) findViewById(unnamed.ResourceIds.ViewIds.main);
        // A null parent means the layout's own root params are ignored; MATCH_PARENT is applied on
        // add.
        View child = layoutInflater.inflate(layoutResourceId, null);
        main.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Listens for {@link ConnectivityManager#CONNECTIVITY_ACTION} and shows
     * notification depending on connection state {@link #showConnectionDialog()}
     * and {@link #hideConnectionDialog()}
     */
    class NetworkReceiver extends BroadcastReceiver {

        private final ConnectivityManager connectivityManager;

        private NetworkReceiver(Context context) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        private boolean isWifiConnected() {
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info == null) {
                return false;
            }
            return info.isConnected();
        }

        private boolean isMobileConnected() {
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info == null) {
                return false;
            }
            return info.isConnected();
        }

        @SuppressLint("InlinedApi")
        private boolean isEthernetConnected() {
            // TYPE_ETHERNET may be unknown on old API levels, hence the lint suppression; a null
            // result counts as disconnected.
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (info == null) {
                return false;
            }
            return info.isConnected();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean wifiConnected = isWifiConnected();
            boolean mobileConnected = isMobileConnected();
            boolean ethernetConnected = isEthernetConnected();
            // The dialog shows only when WiFi, mobile and ethernet are all down; any one of them
            // hides it.
            if (!wifiConnected && !mobileConnected && !ethernetConnected) {
                showConnectionDialog();
            } else {
                hideConnectionDialog();
            }
        }
    }
}
