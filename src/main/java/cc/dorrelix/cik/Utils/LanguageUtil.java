package cc.dorrelix.cik.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Gives a screen the language chosen in the app instead of the phone's.
 */
public class LanguageUtil {

    /**
     * Returns a context whose resources resolve in language, a tag such as "en", "zh-CN" or
     * "zh_CN". An empty or null language keeps base, and so the phone's language.
     */
    public static Context attachBaseContext(Context base, String language) {
        if (TextUtils.isEmpty(language)) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language.replace('_', '-')));
        return base.createConfigurationContext(configuration);
    }
}
