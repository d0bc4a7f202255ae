// Stand-in for React Native's array as JavaScript hands it to native code, or as native code has
// built it.
package com.facebook.react.bridge;

public interface ReadableArray {
}
