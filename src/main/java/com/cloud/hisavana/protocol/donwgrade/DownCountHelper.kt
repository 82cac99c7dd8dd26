/*
 * Counts downgrade triggers in a thread-safe counter. Once the count reaches a limit, it notifies
 * the listener and runs the caller's callback.
 */
package com.cloud.hisavana.protocol.donwgrade

import java.util.concurrent.atomic.AtomicInteger

class DownCountHelper {
    private var downLimit = AtomicInteger(0)

    //降级的监听
    internal var listener: CronetInterceptListener? = null
    internal var limitDownCount = 10

    fun isAboveLimit(): Boolean {
        return downLimit.get() >= limitDownCount
    }

    fun resetCount() {
        downLimit.set(0)
    }

    fun triggerDown(downCallBack: () -> Unit) {
        // Calls at or past the limit keep firing, because the counter is only cleared by
        // resetCount; with a limit of 10, the 10th, 11th and later calls all fire.
        if (downLimit.incrementAndGet() >= limitDownCount) {
            listener?.onDowngrade()
            downCallBack()
        }
    }
}
