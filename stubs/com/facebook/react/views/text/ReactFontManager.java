// Stand-in for React Native's font registry: the typefaces that text views use, by font family
// and style.
package com.facebook.react.views.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class ReactFontManager {
    private static ReactFontManager sInstance;
    private final Map<String, Typeface> mTypefaces = new HashMap<>();

    public static synchronized ReactFontManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReactFontManager();
        }
        return sInstance;
    }

    public void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        mTypefaces.put(fontFamilyName + "/" + style, typeface);
    }
}
