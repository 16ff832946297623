/*
 * Stores whether the user owns the plus version as a boolean under the key "comprado" in the
 * private "compras" preferences. It reads as false until it is set.
 */
package quanetor.aplicativoslegais.com.quanetor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchaseManager {

    public static final String PLUS_VERSION = "comprado";

    private static final String PURCHASES_PREF_NAME = "compras";

    public static SharedPreferences getPurshasesPreferences(Context context) {
        return context.getSharedPreferences(PURCHASES_PREF_NAME, 0);
    }

    public static boolean userIsPlusVersion(Context context) {
        return getPurshasesPreferences(context).getBoolean(PLUS_VERSION, false);
    }

    public static void setUserIsPlusVersion(Context context, boolean isPlusVersion) {
        SharedPreferences.Editor editor = getPurshasesPreferences(context).edit();
        editor.putBoolean(PLUS_VERSION, isPlusVersion);
        // apply writes to disk in the background, but the new value is visible to
        // userIsPlusVersion at once.
        editor.apply();
    }
}
