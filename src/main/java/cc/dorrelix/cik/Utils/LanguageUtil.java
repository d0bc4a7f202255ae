package cc.dorrelix.cik.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the app's chosen language to a context.
 */
public class LanguageUtil {

    /**
     * A context whose resources use the given language (a language tag such as "en" or "zh-CN");
     * the base itself when none is chosen.
     */
    public static Context attachBaseContext(Context base, String language) {
        if (TextUtils.isEmpty(language)) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return base.createConfigurationContext(configuration);
    }
}
