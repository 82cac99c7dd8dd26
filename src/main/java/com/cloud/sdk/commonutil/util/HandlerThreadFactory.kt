/*
 * Keeps one started HandlerThread and one Handler per name, both created lazily by getHandler, so
 * callers using the same name share one background looper. Quitting stops the thread and drops
 * both cache entries, so a later getHandler starts a new thread.
 */
package com.cloud.sdk.commonutil.util

import android.os.Handler
import android.os.HandlerThread

import java.util.HashMap

object HandlerThreadFactory {

    private val handlerThreadMap = HashMap<String, HandlerThread>()
    private val handlerMap = HashMap<String, Handler>()

    @Synchronized
    private fun getHandlerThread(threadName: String): HandlerThread {
        val ht = handlerThreadMap[threadName] ?: run {
            HandlerThread(threadName).apply {
                start()
                handlerThreadMap[threadName] = this
            }
        }
        return ht
    }

    @Synchronized
    fun getHandler(threadName: String): Handler? {
        val h = handlerMap[threadName] ?: run {
            val ht = getHandlerThread(threadName)
            // The looper is null if the thread is not alive; then null is returned and no Handler
            // is cached.
            Handler(ht.looper ?: return null).also {
                handlerMap[threadName] = it
            }
        }
        return h
    }

    @Synchronized
    fun quitAllHandlerThreads() {
        handlerThreadMap.values.forEach {
            it.quitSafely()
        }
        handlerThreadMap.clear()
        handlerMap.clear()

    }

    @Synchronized
    fun quitHandlerThread(threadName: String) {
        handlerThreadMap[threadName]?.apply {
            quitSafely()
            handlerThreadMap.remove(threadName)
        }
        handlerMap.remove(threadName)
    }
}
