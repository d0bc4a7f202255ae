package com.tuya.smart.jsbridge.runtime;

import android.util.SparseArray;

import com.tuya.smart.jsbridge.base.component.INativeComponent;

/**
 * Holds a container's native components by their ids and hands each action to its component.
 */
public class NativeComponentManager {

    private final HybridContext mContext;

    private final SparseArray<INativeComponent> mComponents = new SparseArray<>();

    public NativeComponentManager(HybridContext context) {
        mContext = context;
    }

    public void register(INativeComponent component) {
        mComponents.put(component.getId(), component);
    }

    /**
     * @return the component's answer, or null when no component has that id
     */
    public Object doAction(int componentId, int actionId, Object data) {
        INativeComponent component = mComponents.get(componentId);
        return component == null ? null : component.doAction(mContext, actionId, data);
    }
}
