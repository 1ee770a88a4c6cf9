/*
 * Shares one cached thread pool across the package; threads are created on demand and reused when
 * idle.
 */
package com.altelor.send;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享的线程池
 */
public class ThreadPool {

    private static ExecutorService mThreadPool = Executors.newCachedThreadPool();

    static void execute(Runnable runnable) {
        mThreadPool.execute(runnable);
    }


}
