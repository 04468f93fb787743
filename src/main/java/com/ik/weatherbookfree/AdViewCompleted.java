/*
 * Wraps an AdMob AdView in a FrameLayout so that a layout can declare it and have an ad requested
 * as soon as the view is built. Every constructor funnels into init, which creates the inner
 * AdView, adds it as the only child and loads an ad. Changes in window visibility pause or resume
 * that ad, and detaching from the window destroys it.
 */
package com.ik.weatherbookfree;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdViewCompleted extends FrameLayout{

    AdView adView;

    public AdViewCompleted(Context context) {
        super(context);
        init(context, null);
    }

    public AdViewCompleted(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdViewCompleted(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The attributes this view was inflated with are handed to the inner AdView, so ad attributes
     * declared on this view in XML reach it.
     */
    private void init(Context context, AttributeSet attrs){
        adView = new AdView(context, attrs);
        this.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("onDetachedFromWindow", "call");
        adView.destroy();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.e("visibility", "" + visibility);
        // Any visibility other than VISIBLE, such as INVISIBLE or GONE, pauses the ad.
        if(visibility == View.VISIBLE)
            adView.resume();
        else
            adView.pause();
    }
}
