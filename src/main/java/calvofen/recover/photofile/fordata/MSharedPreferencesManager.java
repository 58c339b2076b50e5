/*
 * Thin static helpers over the default shared preferences that store and read one boolean per key.
 */
package calvofen.recover.photofile.fordata;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * A boolean per key in the app's shared preferences, false when unset.
 */
public class MSharedPreferencesManager {
    public static void setDefaults(String key, boolean value, Context context) {
        // apply queues the disk write; later reads already see the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getDefaults(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
