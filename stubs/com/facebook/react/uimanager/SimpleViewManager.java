// Stand-in for React Native's view manager of a component without children: makes the native view
// and sets the properties that JavaScript gives it through the setters marked with @ReactProp.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SimpleViewManager<T extends View> extends ViewManager {

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /**
     * Each property in the map goes to the setter of its name, as a boolean, a number or text after
     * the setter's parameter type.
     */
    public void updateProperties(T view, ReadableMap props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[1];
            Object value;
            if (type == boolean.class) {
                value = props.getBoolean(prop.name());
            } else if (type == int.class) {
                value = props.getInt(prop.name());
            } else if (type == double.class) {
                value = props.getDouble(prop.name());
            } else {
                value = props.getString(prop.name());
            }
            try {
                method.invoke(this, view, value);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalViewOperationException(prop.name() + ": " + e);
            }
        }
    }
}
