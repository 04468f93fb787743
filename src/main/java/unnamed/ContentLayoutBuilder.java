/*
 * Base for the per-edition screen builders that Edition.Callback.createView returns. Subclasses
 * create and bind the content and follow the activity lifecycle through the abstract hooks.
 * buildLayout is shared by all of them: it places a given screen layout inside the common base
 * layout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class ContentLayoutBuilder {
	public abstract ViewGroup createRoot(Activity context);
	public abstract void bindContent(ViewGroup contentView);
	public abstract void onPause();
	public abstract void onAttach(Context context);
	public abstract void onResume();
	public abstract void onDestroy();

	public View buildLayout(Activity activity, int layoutId) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// Both inflations pass a null parent, so the child's size comes only from the MATCH_PARENT
		// values given to addView.
		View layout = inflater.inflate(R.layout.activity_base, null);
		View view = inflater.inflate(layoutId, null);
		// The base layout must contain a RelativeLayout with this id, or the cast or addView
		// fails.
		RelativeLayout content = (RelativeLayout) layout.findViewById(R.id.base_content);
		content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return layout;
	}
}
