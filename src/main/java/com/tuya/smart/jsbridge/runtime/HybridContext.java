/*
 * Wraps the host activity as a Context and holds what one web container shares: its component
 * manager and its ContainerInstance, which is null until set. The activity forwards resume, pause,
 * stop and destroy through the matching methods. Each of those methods passes the event to every
 * registered listener.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.ContextWrapper;

import com.tuya.smart.jsbridge.base.LifecycleEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The web container's context: its activity, its ContainerInstance, its native components, and
 * the listeners that the activity tells of its lifecycle.
 */
public class HybridContext extends ContextWrapper {

    private final Activity mActivity;

    /**
     * Built in a field initializer, before the constructor body sets mActivity, so the manager
     * must not read the activity while it is being constructed.
     */
    private final NativeComponentManager mComponentManager = new NativeComponentManager(this);

    /**
     * Being a set, it keeps one copy of a listener added twice. Being copy-on-write, each delivery
     * loop walks a snapshot, so a listener added during an event doesn't get that event and
     * nothing throws.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> mListeners = new CopyOnWriteArraySet<>();

    private ContainerInstance mContainerInstance;

    public HybridContext(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public ContainerInstance getContainerInstance() {
        return mContainerInstance;
    }

    public void setContainerInstance(ContainerInstance containerInstance) {
        mContainerInstance = containerInstance;
    }

    public NativeComponentManager getComponentManager() {
        return mComponentManager;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mListeners.add(listener);
    }

    public void onHostResume() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostPause();
        }
    }

    public void onHostStop() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostStop();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostDestroy();
        }
        // Cleared after the last event, so later lifecycle calls reach no listener until new ones
        // are added.
        mListeners.clear();
    }
}
