/*
 * Supplies the free build's AdMob advertising through the AdvertiseHelper hooks. The activity
 * layout is wrapped in a base layout whose advertising slot is later looked up and given a banner.
 * Every banner is kept in a list so that the pause, resume and destroy lifecycle calls reach each
 * one. Interstitials share one instance that is loaded once and shown by a delayed poll on a
 * Handler.
 */
package com.ik.weatherbookfree;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ik.weatherbooklib.advertise.AdvertiseHelper;

import java.util.ArrayList;
import java.util.List;

public class AdmobAdvertiseHelper extends AdvertiseHelper {
    public static final String ADUNITID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADUNITID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Holds every banner added by inflateAdd, in insertion order, so the lifecycle methods can
     * forward to all of them.
     */
    private List<AdView> adViewList = new ArrayList<>();
    private InterstitialAd interstitial;
    /**
     * Built with no arguments, so it posts to the Looper of the thread that created this helper;
     * the poll runnable runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Poll period in milliseconds for the interstitial check, and the delay before the first
     * check.
     */
    private final int interstitialDelay = 500;


    @Override
    public View createContentView(Activity activity,int layoutId) {
        // The chosen layout is placed inside base_content and filled with MATCH_PARENT in both
        // directions. The base root is returned, so the activity's real root is activity_base and
        // not layoutId.
        LayoutInflater inflater = activity.getLayoutInflater();
        View rootLayout = inflater.inflate(R.layout.activity_base, null);
        View someView = inflater.inflate(layoutId, null);
        RelativeLayout contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.base_content);
        contentLayout.addView(someView,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        return rootLayout;
    }


    @Override
    public ViewGroup findAdvertiseHolder(Activity activity) {
        // Returns null until the activity's content view holds the base layout, because the lookup
        // goes through the activity's current view tree.
        return (ViewGroup) activity.findViewById(R.id.base_advertising);
    }

    @Override
    public void inflateAdd(ViewGroup advertisingHolder) {
        // A null holder is ignored, so no banner is created or tracked.
        if(advertisingHolder != null){
            // Each call adds a new banner to the holder, so two calls with the same holder leave
            // two banners in it and in the list.
            AdView adView = new AdView(advertisingHolder.getContext());
            adView.setAdUnitId(ADUNITID_BANNER);
            adView.setAdSize(AdSize.SMART_BANNER);
            advertisingHolder.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adViewList.add(adView);
        }
     }

    @Override
    public void displayInterstitial(Context c) {
        // The interstitial is created once; later calls reuse the same instance, which is
        // requested again after each show.
        if (interstitial==null) {
            interstitial = new InterstitialAd(c);
            interstitial.setAdUnitId(ADUNITID_INTERSTITIAL);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }

        // keep polling until the interstitial has finished loading
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // A shown ad is spent, so the next one is loaded for the next call.
                    interstitial.loadAd(new AdRequest.Builder().build());
                } else {
                    handler.postDelayed(this, interstitialDelay);
                }
            }
        }, interstitialDelay);
    }

    @Override
    public void pause() {
        for (AdView adView : adViewList) {
            adView.pause();
        }
    }

    @Override
    public void resume() {
        for (AdView adView : adViewList) {
            adView.resume();
        }
    }

    @Override
    public void destroy() {
        for (AdView adView : adViewList) {
            adView.destroy();
        }
    }
}
