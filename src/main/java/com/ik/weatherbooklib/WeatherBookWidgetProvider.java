/*
 * Puts every widget into a loading state, wires its clicks and hands the real drawing to
 * UpdateWidgetService. Each widget shows the progress view with the main view hidden. Tapping the
 * main view opens StartActivity, and tapping the update button rebroadcasts
 * ACTION_APPWIDGET_UPDATE to this provider, which runs onUpdate again.
 */
package com.ik.weatherbooklib;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import unnamed.ResourceIds.LayoutIds;
import unnamed.ResourceIds.ViewIds;

public class WeatherBookWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Queries all instances of this provider rather than relying only on the ids passed in.
        int[] appWidgetIds2 = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherBookWidgetProvider.class));

        for (int appWidgetId : appWidgetIds2) {
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widget_layout);
            views.setViewVisibility(ViewIds.wiget_main, View.INVISIBLE);
            views.setViewVisibility(ViewIds.wiget_progress, View.VISIBLE);

            Intent intent = new Intent(context, StartActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            Intent active = new Intent(context, WeatherBookWidgetProvider.class);
            active.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            PendingIntent actionPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            views.setOnClickPendingIntent(ViewIds.wiget_main, actionPendingIntent);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending broadcast and replaces
            // its extras on every update.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(ViewIds.wiget_update, pending);

            // Tell the AppWidgetManager to perform an update on the current app
            // widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        // Started once after all widgets show progress; the service hides the progress view when
        // the data arrives.
        Intent intent = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds2);
        context.startService(intent);
    }
}
