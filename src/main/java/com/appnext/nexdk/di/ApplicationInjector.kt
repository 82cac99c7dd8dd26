/*
 * Builds the SDK's shared objects from an Android context. The three Retrofit service proxies are
 * created lazily, once per injector. The other properties are getters that build a new object on
 * every read.
 */
package com.appnext.nexdk.di

import android.content.Context

import com.appnext.nexdk.analytics.api.AppNextAnalyticsAPI
import com.appnext.nexdk.data.network.AppNextAPI
import com.appnext.nexdk.data.network.RetrofitClient
import com.appnext.nexdk.data.network.bns.AdminServiceAPI
import com.appnext.nexdk.data.repository.SdkRepository
import com.appnext.nexdk.presentation.ui.jsinterface.WebAppInterface
import com.appnext.nexdk.sharedpref.IDataProvider
import com.appnext.nexdk.sharedpref.SharedPrefsSource
import com.google.gson.Gson

class ApplicationInjector(private val context: Context) : IApplicationInjector {

    /**
     * Each read of dataSource or sdkRepository creates another Gson through this getter.
     */
    override val gson: Gson
        get() = Gson()

    override val baseApi: AppNextAPI by lazy {
        RetrofitClient()
            .createRetrofitInstance("https://cdn.vendor.example/")
            .create(AppNextAPI::class.java)
    }

    /**
     * The analytics and admin services share a host, but each gets a separate Retrofit client.
     */
    override val appNextAnalyticsApi: AppNextAnalyticsAPI by lazy {
        RetrofitClient()
            .createRetrofitInstance("https://api.vendor.example")
            .create(AppNextAnalyticsAPI::class.java)
    }

    override val adminServiceAPI: AdminServiceAPI by lazy {
        RetrofitClient()
            .createRetrofitInstance("https://api.vendor.example")
            .create(AdminServiceAPI::class.java)
    }

    override val dataSource: IDataProvider
        get() = SharedPrefsSource(context, gson)

    override val webAppInterface: WebAppInterface
        get() = WebAppInterface(context, baseApi)

    /**
     * Every read assembles a fresh repository with a new data source and web interface, while the
     * lazy services are reused.
     */
    override val sdkRepository: SdkRepository
        get() = SdkRepository(
            context,
            dataSource,
            webAppInterface,
            baseApi,
            appNextAnalyticsApi,
            adminServiceAPI
        )

}
