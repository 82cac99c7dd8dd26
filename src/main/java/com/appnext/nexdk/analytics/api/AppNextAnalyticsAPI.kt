/*
 * Declares a Retrofit service with one suspending form-encoded POST that sends an analytics event
 * to a caller-supplied URL with caller-supplied headers; each argument becomes one form field, and
 * sdk becomes a query parameter that defaults to "sdk_web".
 */
package com.appnext.nexdk.analytics.api

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface AppNextAnalyticsAPI {

    @FormUrlEncoded
    @POST
    suspend fun sendAnalyticsEvent(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Field("pid") pid: String,
        @Field("events") event: String,
        @Field("did") did: String,
        @Field("time") time: String,
        @Field("answer") answer: String,
        @Field("action") action: String,
        @Field("tid") tid: String,
        @Field("operator_") operator: String,
        @Field("osid") osid: String,
        @Field("brand") brand: String,
        @Field("model") model: String,
        @Field("v_code") vCode: String,
        @Field("is_test") isTest: Boolean,
        @Field("session_id") sessionId: String,
        @Field("failure_reason") failureReason: String,
        @Field("event_counter") eventCounter: Int,
        @Field("vid") vid: String,
        @Field("zid") zid: String,
        @Field("auid") auid: String,
        @Field("layout_id") layoutId: String,
        @Field("tid_module") tidModule: String,
        @Field("placment_id") placementId: String,
        @Query("sdk") sdk: String = "sdk_web",
    ): Response<Void>
}
