// Stand-in for React Native's array held in Java: an ArrayList behind the readable and writable
// array.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray implements ReadableArray, WritableArray {
    private final ArrayList<Object> mBackingList = new ArrayList<>();

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mBackingList.get(index)).intValue();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(mBackingList);
    }

    @Override
    public void pushNull() {
        mBackingList.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mBackingList.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mBackingList.add(value);
    }

    /**
     * In this stub, pushInt keeps the value as an Integer, unlike React Native's JavaOnlyArray,
     * which stores it as a double.
     */
    @Override
    public void pushInt(int value) {
        mBackingList.add(value);
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mBackingList.add(map);
    }

    @Override
    public void pushArray(ReadableArray array) {
        mBackingList.add(array);
    }
}
