// Stand-in for React Native's factory of JavaScript engines. No JavaScript runs here, so it has
// no members.
package com.facebook.react.bridge;

public interface JavaScriptExecutorFactory {
}
