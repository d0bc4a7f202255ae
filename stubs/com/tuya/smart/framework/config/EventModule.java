// Stands in for the smart-home SDK framework's event-module bean: an entry of the config asset's
// event-module map.
package com.tuya.smart.framework.config;

public class EventModule {

    /**
     * The class name of the ModuleApp that takes the event.
     */
    public String name;

    /**
     * True to deliver the event off the main thread.
     */
    public boolean thread;
}
