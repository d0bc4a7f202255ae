package cc.dorrelix.cik.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, one instance over the application's default preferences. A key that was
 * never written reads as "".
 */
public class SpUtil {
    private static SpUtil instance;
    private final Context context;
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized SpUtil getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new SpUtil(application);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
