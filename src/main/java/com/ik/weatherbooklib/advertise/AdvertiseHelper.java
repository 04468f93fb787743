/*
 * Maps the content-builder lifecycle onto ad operations and builds a page whose base layout hosts
 * the caller's layout. Subclasses supply the ad container, ad inflation, interstitial display and
 * pause, resume and destroy handling, and the overrides only forward to them.
 */
package com.ik.weatherbooklib.advertise;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ik.weatherbooklib.R;

import unnamed.ContentLayoutBuilder;

/**
 * The ad form of ContentLayoutBuilder: each hook is answered by the ad method of the same role.
 */
abstract public class AdvertiseHelper extends ContentLayoutBuilder {

    @Override
    public ViewGroup createRoot(Activity activity) {
        return findAdvertiseHolder(activity);
    }

    @Override
    public void bindContent(ViewGroup contentView) {
        inflateAdd(contentView);
    }

    @Override
    public void onPause() {
        pause();
    }

    @Override
    public void onAttach(Context context) {
        // Attaching to a context is what triggers the interstitial call.
        displayInterstitial(context);
    }

    @Override
    public void onResume() {
        resume();
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    abstract public void resume();

    abstract public void pause();

    abstract public void destroy();

    abstract public void inflateAdd(ViewGroup holder);

    abstract public void displayInterstitial(Context context);

    abstract public ViewGroup findAdvertiseHolder(Activity activity);

    /**
     * Inflates the shared base layout and the given layout without a parent, then places the given
     * layout inside the base's content area, filling it in both directions. The base view is
     * returned, not the inner one.
     */
    public View createContentView(Activity activity, int layoutResID) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View baseView = inflater.inflate(R.layout.activity_base, null);
        View myLayout = inflater.inflate(layoutResID, null);

        ((RelativeLayout) baseView.findViewById(R.id.base_content)).addView(myLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        return baseView;
    }
}
