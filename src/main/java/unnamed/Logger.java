/*
 * Logs the value at error level under the label, followed by a dash.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static void log(String label, Object value) {
        Log.e(label, value + "-");
    }
}
