package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * A native part of the web container, reached through the component manager by its id.
 */
public interface INativeComponent {

    Object doAction(HybridContext context, int actionId, Object data);

    int getId();
}
