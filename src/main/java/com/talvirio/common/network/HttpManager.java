/*
 * Runs network tasks on one shared pool of three threads, created lazily on the first execute
 * call. It also offers a Handler bound to the main looper, so callers can post results back to the
 * UI thread.
 */
package com.talvirio.common.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpManager {

    private static final int POOL_SIZE = 3;
    public static volatile Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static volatile ExecutorService executor = null;

    private HttpManager() {

    }

    private static ExecutorService getInstance() {
        if (executor == null) {
            synchronized (HttpManager.class) {
                if (executor == null) {
                    // Core and maximum sizes are equal and the queue is unbounded, so at most
                    // three tasks run at once and the rest wait in order. The volatile field plus
                    // the second null check under the lock creates the pool only once.
                    executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0L,
                            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()
                            , new ThreadFactoryWithName("httpTask"));
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getInstance().execute(runnable);
    }

    private static class ThreadFactoryWithName implements ThreadFactory {

        private final String name;

        public ThreadFactoryWithName(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Every pool thread gets the same name.
            return new Thread(r, name);
        }
    }
}
