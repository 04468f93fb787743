/*
 * Lists the app editions, each with its own pair of service keys, and keeps the current edition
 * along with its Callback. setCurrent must run before anything calls getCurrent, including
 * WeatherApi's static URLs, because getCurrent returns null until then.
 */
package unnamed;

import android.app.Activity;

public enum Edition {
	FREE("YOUR_API_KEY", "YOUR_FEED_KEY"), PRO("YOUR_API_KEY",
			"YOUR_FEED_KEY");
	private String apiKey = "";
	private String feedKey = "";
	private static Edition current;
	private Callback callback;

	Edition(String apiKey, String feedKey) {
		this.apiKey = apiKey;
		this.feedKey = feedKey;
	}

	public static void setCurrent(Edition current, Callback callback) {
		Edition.current = current;
		// The callback is stored on the enum constant itself, so a later setCurrent on the same
		// edition replaces it.
		Edition.current.callback = callback;
	}

	public static Edition getCurrent() {
		return current;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getFeedKey() {
		return feedKey;
	}

	public Callback getCallback() {
		return callback;
	}

	/**
	 * Supplies the screen builder and a hook for when the activity is ready; permission results
	 * are ignored unless a subclass overrides that method.
	 */
	public static abstract class Callback {
		public abstract ContentLayoutBuilder createView();
		public abstract void onActivityReady(Activity activity);
		public void onPermissionsResult(Activity activity, int permissionId,
				String[] permissions, int[] grantResult) {

		}
	}
}
