// Stand-in for the smart-home SDK's small helpers: the language of the phone.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TuyaUtil {

    /** The language code of the phone's locale, such as "en". */
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
