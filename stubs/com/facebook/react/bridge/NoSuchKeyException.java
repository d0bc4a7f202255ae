// Stand-in for React Native's error of reading a key that a map from JavaScript does not have.
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {

    public NoSuchKeyException(String msg) {
        super(msg);
    }
}
