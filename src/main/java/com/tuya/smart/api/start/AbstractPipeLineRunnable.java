package com.tuya.smart.api.start;

/**
 * A step of a start-up pipeline, named in the config asset's pipeline map and created with its
 * public no-arg constructor.
 */
public abstract class AbstractPipeLineRunnable implements Runnable {

    @Override
    public abstract void run();
}
