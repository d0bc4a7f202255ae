package com.tuya.smart.jsbridge.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The headers that the container sends with a page to a whitelisted host.
 */
public class RequestHeaderUtil {

    /**
     * @return a new map that the caller may add to
     */
    public static Map<String, String> generateHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Accept-Language", Locale.getDefault().toLanguageTag());
        return header;
    }
}
