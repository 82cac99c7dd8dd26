package com.appnext.nexdk.data.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Defines the API endpoints for network requests used by the Appnext SDK.
 * This interface uses Retrofit to create and handle HTTP requests.
 */
interface AppNextAPI {
    /**
     * Performs a generic GET request to a specified [url].
     *
     * @param url The full URL to request.
     */
    @GET
    suspend fun get(
        @Url
        url: String
    ): Unit?


    /**
     * Fetches offers from the Appnext OfferSdkApi.
     *
     * @param headers A map of HTTP headers to include in the request.
     * @param did The device identifier.
     * @param devn The device name and OS information.
     * @param dosv The Android SDK (OS) version.
     * @param lang The language of the device.
     * @param packageId The package name of the calling application.
     * @return A [Response] with the raw [ResponseBody].
     */
    @GET("OfferSdkApi.aspx")
    suspend fun getOffers(
        @HeaderMap() headers: Map<String, String?>,
        @Query("zip_version") htmlVersion: String = "1.0.0",
        @Query("id") id: String = "PLACEMENT_ID_PLACEHOLDER",
        @Query("tid") tid: String = "OOBE_API",
        @Query("vid") vid: String = "2.7.0.473",
        @Query("cat") cat: String? = null,
        @Query("lockcat") lockcat: String? = null,
        @Query("sp") sp: String? = null,
        @Query("sk") sk: String? = null,
        @Query("did") did: String = "DEVICE_ID_PLACEHOLDER",
        @Query("devn") devn: String = "android 33 Google sdk_gphone64_arm64",
        @Query("dosv") dosv: Int = 33,
        @Query("dct") dct: Int = 3,
        @Query("lang") lang: String = "en",
        @Query("dcc") dcc: String = "310_260",
        @Query("packageId") packageId: String = "com.example.app",
        @Query("gms") genMaleCount: String? = null,
        @Query("gfs") genFemaleCount: String? = null,
        @Query("g_cnt") genAppCount: String? = null,
        @Query("mcn") genTopCategories: String? = null,
        @Query("auid") auid: String? = ""
    ): Response<ResponseBody>
}
