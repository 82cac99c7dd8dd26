/*
 * Holds one analytics event as a data class whose mutable properties mirror the form fields sent
 * by sendAnalyticsEvent, so equality, hashCode and copy cover every one of them.
 */
package com.appnext.nexdk.analytics.cache.models

public data class AnalyticsEventPayload(
    var pid: String,
    var events: String,
    var did: String,
    var time: String,
    var answer: String,
    var action: String,
    var tid: String,
    var operator_: String,
    var osid: String,
    var brand: String,
    var model: String,
    var v_code: String,
    var is_test: Boolean,
    var session_id: String,
    var failure_reason: String,
    var event_counter: Int,
    var vid: String,
    var zid: String,
    var layoutId: String,
    var auid: String,
    var tidModule: String,
    var placementId: String,
) {
    /**
     * Builds a multi-line summary in which trimMargin strips everything up to each "|". The
     * summary leaves out operator_, osid, brand, model, session_id and placementId.
     */
    override fun toString(): String =
        """event = $events
            | pid = $pid
            | did = $did
            | time = $time
            | answer = $answer
            | action = $action
            | tid = $tid
            | v_code = $v_code
            | isTest = $is_test
            | failure_reason = $failure_reason
            | event_counter = $event_counter
            | vid = $vid
            | zid = $zid
            | layoutId = $layoutId
            | auid = $auid
            | tidModule = $tidModule
        """.trimMargin()
}
