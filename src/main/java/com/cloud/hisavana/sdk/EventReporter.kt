/*
 * Contract for reporting an event by id and name, with optional parameters.
 */
package com.cloud.hisavana.sdk

/**
 * 事件上报
 */
internal interface EventReporter {
    fun reportEvent(id: Long, event: String, params: Any?)
}
