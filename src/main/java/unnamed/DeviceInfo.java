/*
 * Builds a readable device name and a device identifier. getDeviceName joins manufacturer and
 * model with the first letter capitalized; getDeviceId concatenates the Wi-Fi MAC address, that
 * name and the telephony device id, hashes the string into a name-based UUID and prefixes it with
 * "FF".
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceInfo {

    /**
     * Returns the consumer friendly device name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: manufacturer "samsung" with model "samsung SM-X" gives "Samsung SM-X"; with
        // model "SM-X" it also gives "Samsung SM-X".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getDeviceId(Context context) {
        String m_szDevIDShort = "";
        String m_szWLANMAC = "";
        String m_szLongID = "";
        // Each source is read in its own try, so a failure leaves that part empty and the id is
        // still built from the rest.
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wim = wm.getConnectionInfo();
                if (wim != null) {
                    // String concatenation turns a null address into the text "null" rather than
                    // failing.
                    m_szWLANMAC = m_szWLANMAC + wim.getMacAddress();
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
        try {
            m_szDevIDShort = m_szDevIDShort + ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception er) {
            er.printStackTrace();
        }

        m_szLongID = m_szWLANMAC + getDeviceName() + m_szDevIDShort;
        // nameUUIDFromBytes gives a type 3 UUID, so the same input string always yields the same
        // id.
        UUID uuid = UUID.nameUUIDFromBytes(m_szLongID.getBytes());
        return "FF" + uuid.toString();
    }


    /**
     * Helper Method that capitalizes the given string
     */
    private static String capitalize(String str) {
        // Null or empty input yields an empty string; only the first character is ever changed.
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

}
