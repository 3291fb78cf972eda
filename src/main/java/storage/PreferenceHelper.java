package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's one preferences file: every screen reads and writes its keys here.
 */
public final class PreferenceHelper {
    private static final String FILE = "app_prefs";
    private static final Gson GSON = new Gson();

    private PreferenceHelper() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** "" when the key is absent. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    /** Keeps a bean as JSON; null removes the key. */
    public static void putObject(Context context, String key, Object bean) {
        putString(context, key, bean == null ? null : GSON.toJson(bean));
    }

    /** The bean kept under key, or null. */
    public static <T> T getObject(Context context, String key, Class<T> type) {
        return GSON.fromJson(getString(context, key, null), type);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
