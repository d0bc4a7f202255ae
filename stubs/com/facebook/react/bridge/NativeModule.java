// Stand-in for React Native's native module: an object that JavaScript calls. The instance manager
// initializes it when its context is created and tells it when the context goes.
package com.facebook.react.bridge;

public interface NativeModule {
    void initialize();

    void onCatalystInstanceDestroy();
}
