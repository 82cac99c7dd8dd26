/*
 * Builds a Retrofit instance for the given base URL. It uses a new OkHttp client with 30-second
 * connect and read timeouts and a Gson converter that maps JSON bodies to and from objects.
 */
package com.appnext.nexdk.data.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit instance that the injector creates the SDK's services from.
 */
class RetrofitClient {

    fun createRetrofitInstance(baseUrl: String): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
