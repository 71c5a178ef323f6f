package Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's session (user_id, names, phone number, email), kept in the app's SharedPreferences.
 */
public class AppSession {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("AppSession", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null for a key that was never saved.
     */
    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
