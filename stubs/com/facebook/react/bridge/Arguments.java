// Stand-in for React Native's factory of the maps and arrays that go to JavaScript: here they are
// held in Java (JavaOnlyMap, JavaOnlyArray).
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
