// Stand-in for React Native's view manager: makes the native views of one JavaScript component.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
