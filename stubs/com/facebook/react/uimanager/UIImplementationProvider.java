// Stand-in for React Native's provider of the UI implementation. No JavaScript lays out views
// here, so it has nothing to provide; the host hands it to the builder as a real one would.
package com.facebook.react.uimanager;

public class UIImplementationProvider {
}
