// Stand-in for React Native's handler of JavaScript error screens in developer mode. No
// JavaScript runs here, so it has no members.
package com.facebook.react.devsupport.interfaces;

public interface RedBoxHandler {
}
