// Stand-in for React Native's factory of the maps and arrays that go to JavaScript: here they are
// held in Java (JavaOnlyMap, JavaOnlyArray).
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /**
     * The map's values as JavaScript gets them: maps are converted all the way down, numbers
     * become doubles.
     */
    public static WritableMap makeNativeMap(Map<String, Object> map) {
        WritableMap nativeMap = createMap();
        if (map == null) {
            return nativeMap;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                nativeMap.putNull(entry.getKey());
            } else if (value instanceof Boolean) {
                nativeMap.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Number) {
                nativeMap.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                nativeMap.putMap(entry.getKey(), makeNativeMap((Map<String, Object>) value));
            } else {
                nativeMap.putString(entry.getKey(), value.toString());
            }
        }
        return nativeMap;
    }
}
