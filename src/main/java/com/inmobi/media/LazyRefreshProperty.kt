package com.inmobi.media

import n5.a0_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Caches a value and computes a replacement through refreshLogic; refreshStarted is reset when a
 * refresh ends, so an alwaysRefresh property schedules it again on a later read.
 */
class LazyRefreshProperty<T>(
    initialValue: T,
    private val refreshLogic: () -> T,
    private val alwaysRefresh: Boolean = false,
    refreshNow: Boolean = false
) : ReadOnlyProperty<Any?, T> {

    @Volatile
    private var value: T = initialValue   // volatile cache
    private var refreshed = false
    private val refreshStarted = AtomicBoolean(false)

    init {
        if (refreshNow) {
            refresh()
        }
    }

    fun refresh() {
        // Only the first caller wins the compare-and-set, so concurrent getValue calls cannot
        // start refreshLogic twice.
        if (refreshStarted.compareAndSet(false, true)) {
            refreshed = true
            a0_2.m(A9.c) {
                try {
                    value = refreshLogic()      // update cached value
                } finally {
                    refreshStarted.set(false)
                }
            }
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (alwaysRefresh || !refreshed) {
            refresh()
        }
        return value
    }
}
