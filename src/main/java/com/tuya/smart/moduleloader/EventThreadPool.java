package com.tuya.smart.moduleloader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the framework's tasks: the pipelines and the events that modules take off the main thread.
 */
public class EventThreadPool {

    private static final EventThreadPool instance = new EventThreadPool();

    private volatile Executor executor = Executors.newCachedThreadPool();

    public static EventThreadPool getInstance() {
        return instance;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * Runs the task on the executor.
     */
    public void executeAsync(NamedTask task) {
        executor.execute(task);
    }

    /**
     * Runs the task on the calling thread, so it has finished when this returns.
     */
    public void executeSync(NamedTask task) {
        task.run();
    }

    /**
     * Runs the task off the calling thread, on the executor.
     */
    public void submit(NamedTask task) {
        executeAsync(task);
    }

    /**
     * A task named after what it runs (a pipeline class or a module), which its toString gives.
     */
    public abstract static class NamedTask implements Runnable {

        private final String name;

        public NamedTask(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
