package com.sollalia.vdb.vdbinterface.client.util;

import java.util.concurrent.ThreadFactory;

/**
 * Allow the customization of the prefix of the names of the threads created by a delegated {@code ThreadFactory}.
 * <p/>
 * The provided {@code namePrefix} is added, followed by a space, to the name given by the delegated
 * {@code ThreadFactory}. Optionally, the created threads are marked as daemon threads.
 */
public class ThreadFactoryWithCustomPrefix implements ThreadFactory {
    private final ThreadFactory delegate;
    private final String namePrefix;
    private final boolean daemon;

    /**
     * Constructor for ThreadFactoryWithCustomPrefix.
     * 
     * @param delegate the {@code ThreadFactory} used to create the threads
     * @param namePrefix the prefix added to the name of the created threads (by the {@code delegate}
     *        {@code ThreadFactory})
     * @param daemon flag indicating whether or not the created threads must be daemon threads
     */
    public ThreadFactoryWithCustomPrefix(final ThreadFactory delegate, final String namePrefix, final boolean daemon) {
        this.delegate = delegate;
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // The delegate decides everything else about the thread; only the name and, if requested,
        // the daemon flag are changed.
        Thread thread = this.delegate.newThread(runnable);
        String threadName = thread.getName();
        // Example: prefix "vql" and delegate name "pool-1-thread-2" give "vql pool-1-thread-2".
        thread.setName(this.namePrefix + " " + threadName);
        // With daemon false the delegate's daemon setting is left as it is, not forced off.
        if (this.daemon) {
            thread.setDaemon(true);
        }
        return thread;
    }
}
