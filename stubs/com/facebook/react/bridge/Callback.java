// Stand-in for React Native's callback: a JavaScript function that native code calls back once.
// Here the caller that plays JavaScript passes its own implementation.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
