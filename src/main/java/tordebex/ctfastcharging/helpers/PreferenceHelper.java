/*
 * Stores and reads string, boolean and int settings as static calls that each take a Context and
 * open the same private SharedPreferences store. Each setter saves one key, and each getter
 * returns the stored value or the caller's default when the key is absent.
 */
package tordebex.ctfastcharging.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences store.
 */
public class PreferenceHelper {
    private static final String PREFERENCES_NAME = "ctfastcharging";

    /**
     * Every accessor goes through this method, so all keys share one namespace named by
     * PREFERENCES_NAME.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() writes to disk in the background, but a getter called right after it already
        // sees the new value in memory.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }
}
