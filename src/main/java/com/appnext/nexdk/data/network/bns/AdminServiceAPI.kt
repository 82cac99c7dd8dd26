/*
 * Retrofit interface with two suspend calls to AdminService.asmx, each taking caller-supplied
 * headers and returning Response<Void>, so only status and headers are read back.
 */
package com.appnext.nexdk.data.network.bns

import com.appnext.nexdk.data.network.reports.model.CrashReport
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface AdminServiceAPI {
    @GET("AdminService.asmx/bns")
    suspend fun sendBns(
        @HeaderMap headers: Map<String, String>,
        @Query("aid") aid: String,
        @Query("bids") bids: String
    ): Response<Void>

    /**
     * The CrashReport is sent as form field data, so Retrofit converts it to a string before
     * encoding it.
     */
    @FormUrlEncoded
    @POST("AdminService.asmx/ex")
    suspend fun sendCrashReport(@HeaderMap headers: Map<String, String>, @Field("data") data: CrashReport): Response<Void>
}
