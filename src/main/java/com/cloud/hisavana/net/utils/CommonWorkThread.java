/*
 * Provides one shared background thread with its own Handler, created lazily through a holder
 * class the first time getInstance runs. Runnables given to post or postDelay run one at a time,
 * in posting order, on that thread.
 */
package com.cloud.hisavana.net.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class CommonWorkThread {

    private static final String WORK_THREAD_NAME = "common_work_thread";
    private final Handler mWorkHandler;

    private CommonWorkThread() {
        HandlerThread workThread = new HandlerThread(WORK_THREAD_NAME);
        workThread.start();
        mWorkHandler = new Handler(workThread.getLooper());
    }

    public static CommonWorkThread getInstance() {
        return WorkThreadHolder.INSTANCE;
    }

    public static class WorkThreadHolder {
        /**
         * Class initialisation makes this construction happen once and be thread-safe.
         */
        private static final CommonWorkThread INSTANCE = new CommonWorkThread();

        private WorkThreadHolder() {
        }

    }

    public void post(Runnable r) {
        if (mWorkHandler != null) {
            mWorkHandler.post(r);
        }
    }

    public void postDelay(Runnable r, long delayMillis) {
        if (mWorkHandler != null) {
            mWorkHandler.postDelayed(r, delayMillis);
        }
    }

}
