package com.tuya.smart.api.tab;

/**
 * A tab getter that implements this is told when its tab is left and entered.
 */
public interface ITabChangeListener {

    void onLeave();

    void onEnter();
}
