/*
 * Wraps Android logging behind BuildConfig.SHOW_LOGS and keeps a simple stopwatch: startTimer
 * clears stored events and sets the baseline, logTimerEvent records each named mark with its gap
 * since the previous mark, and stopAndPrintTimerEvents logs the total and each mark relative to
 * the start. With the flag off, the timing calls have no effect.
 */
package com.appnext.nexdk

import android.util.Log

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A logger for the application.
 * This logger is used to log messages to the console.
 * It tracks the time of certain events and logs them to the console.
 */
internal object AppLogger {
    private var startTime: Long = 0
    /**
     * Baseline for the next gap, set by startTimer and moved forward on each logTimerEvent.
     */
    private var previousTime: Long = 0

    // Events storage: event name, timestamp, time since the previous event
    private val events = CopyOnWriteArrayList<Triple<String, Long, Long>>()

    fun d(tag: String, message: String) {
        if (BuildConfig.SHOW_LOGS) {
            Log.d(tag, message)
        }
    }

    fun e(tag: String, message: String) {
        if (BuildConfig.SHOW_LOGS) {
            Log.e(tag, message)
        }
    }

    fun i(tag: String, message: String) {
        if (BuildConfig.SHOW_LOGS) {
            Log.i(tag, message)
        }
    }

    fun logTimerEvent(event: String) {
        try {
            if (BuildConfig.SHOW_LOGS) {
                val currentTime = System.currentTimeMillis()
                // With the timer started at 1000, an event at 1250 stores a gap of 250, and a
                // later one at 1400 stores 150.
                events.add(Triple(event, currentTime, currentTime - previousTime))
                previousTime = currentTime
            }
        } catch (e: Exception) {
            // Failures are logged, not rethrown.
            e("AppLogger ERROR", e.message.toString())
        }
    }

    fun startTimer() {
        if (BuildConfig.SHOW_LOGS) {
            events.clear()
            startTime = System.currentTimeMillis()
            previousTime = startTime
        }
    }

    fun stopAndPrintTimerEvents() {
        try {
            val totalTime = System.currentTimeMillis()
            if (BuildConfig.SHOW_LOGS) {
                d("TIME_EVENT", "Total execution time: ${totalTime - startTime} ms \n\n")
                for ((name, timestamp, sinceLast) in events) {
                    d(
                        "TIME_EVENT",
                        "Time at $name: ${timestamp - startTime} ms since start, $sinceLast ms since last event"
                    )
                }
                // Cleared so the next print does not repeat these events.
                events.clear()
            }
        } catch (e: Exception) {
            e("AppLogger ERROR", e.message.toString())
        }
    }
}
