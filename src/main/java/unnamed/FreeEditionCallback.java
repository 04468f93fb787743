package unnamed;

import android.app.Activity;

import com.ik.weatherbookfree.AdmobAdvertiseHelper;

/**
 * The free edition's callback: every screen gets the ad helper as its layout builder, and a
 * screen that is ready shows the edition's interstitial ad.
 */
public class FreeEditionCallback extends Edition.Callback {

	@Override
	public ContentLayoutBuilder createView() {
		return new AdmobAdvertiseHelper();
	}

	@Override
	public void onActivityReady(Activity activity) {
		new AdmobAdvertiseHelper().displayInterstitial(activity);
	}
}
