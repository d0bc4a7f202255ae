// Stand-in for React Native's context of one running panel: a ContextWrapper that knows the
// current activity, the native modules that its instance manager created, and the listeners of
// the host's lifecycle. No JavaScript runs, so the events that native code sends to JavaScript
// are kept in order and read back through getEmittedDeviceEvents().
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import com.facebook.react.common.LifecycleState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<Pair<String, Object>> mEmittedDeviceEvents = new ArrayList<>();
    private List<NativeModule> mNativeModules;
    private NativeModuleCallExceptionHandler mExceptionHandler;
    private LifecycleState mLifecycleState = LifecycleState.BEFORE_CREATE;
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Called by the instance manager once the modules exist; a null handler makes exceptions
     * thrown by module calls propagate.
     */
    public void initializeWithInstance(List<NativeModule> nativeModules, NativeModuleCallExceptionHandler exceptionHandler) {
        mNativeModules = nativeModules;
        mExceptionHandler = exceptionHandler;
    }

    public boolean hasActiveCatalystInstance() {
        return mNativeModules != null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
        if (mLifecycleState == LifecycleState.RESUMED) {
            listener.onHostResume();
        }
    }

    public void onHostResume(Activity activity) {
        mLifecycleState = LifecycleState.RESUMED;
        mCurrentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    /**
     * Ends the context: its modules are told and it is no longer active.
     */
    public void destroy() {
        if (mNativeModules != null) {
            for (NativeModule module : mNativeModules) {
                module.onCatalystInstanceDestroy();
            }
            mNativeModules = null;
        }
    }

    public void emitDeviceEvent(String eventName, Object data) {
        mEmittedDeviceEvents.add(new Pair<>(eventName, data));
    }

    public List<Pair<String, Object>> getEmittedDeviceEvents() {
        return mEmittedDeviceEvents;
    }

    /**
     * An exception from a native module call goes to the handler that the host set, as the bridge
     * hands it on.
     */
    public void handleException(Exception e) {
        if (mExceptionHandler == null) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        mExceptionHandler.handleException(e);
    }
}
