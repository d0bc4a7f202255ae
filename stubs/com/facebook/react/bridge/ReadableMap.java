// Stand-in for React Native's map as JavaScript hands it to native code, or as native code has
// built it: read by key.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    String getString(String name);

    boolean getBoolean(String name);

    HashMap<String, Object> toHashMap();
}
