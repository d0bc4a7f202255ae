// Stand-in for React Native's array as JavaScript hands it to native code, or as native code has
// built it: read by index.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);

    ArrayList<Object> toArrayList();
}
