/*
 * Static helper that routes runtime permission requests so the activity's
 * onRequestPermissionsResult sees an answer for each one. A single permission is reported at once
 * if already granted, and otherwise requested under its own code. With several, each one already
 * granted is reported at once under its own code, each one for which a rationale would be shown is
 * reported as denied, and the rest are requested from the system together. That joint request uses
 * the fixed code 111, not the codes supplied.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

	private PermissionHelper() {

	}

	/**
	 * The already-granted case calls the activity's handler directly, so callers get one code path
	 * for both outcomes.
	 */
	private static void requestOne(AppCompatActivity activity, String permission, int requestCode) {
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
		} else {
			ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
		}
	}

	public static void requestAll(AppCompatActivity activity, String[] permissions, int[] permissionsRequest) {
		// A length mismatch is only logged; the method carries on, and indexing past the shorter
		// array throws.
		if (permissions.length != permissionsRequest.length) {
			Log.e(PermissionHelper.class.getName(), "permission length must be equally length of permissionsRequest");
		}

		if (permissions.length == 1) {
			requestOne(activity, permissions[0], permissionsRequest[0]);
			return;
		}

		// Granted permissions are reported at once, and so are ones denied before, for which a
		// rationale applies; the rest is requested together
		List<String> requestedPermission = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
				activity.onRequestPermissionsResult(permissionsRequest[i], new String[]{permissions[i]}, new int[]{PackageManager.PERMISSION_GRANTED});
			} else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
				requestedPermission.add(permissions[i]);
			} else {
				// The user is not asked again here; the activity just receives a denial under this
				// permission's code.
				activity.onRequestPermissionsResult(permissionsRequest[i], new String[]{permissions[i]}, new int[]{PackageManager.PERMISSION_DENIED});
			}
		}

		if (!requestedPermission.isEmpty()) {
			// The answers for this batch arrive under code 111 for all permissions, so the
			// activity must handle that code and tell them apart by name.
			ActivityCompat.requestPermissions(activity, requestedPermission.toArray(new String[requestedPermission.size()]), 111);
		}
	}
}
