/*
 * Lists the dependencies an injector must supply: a Gson instance, three network service
 * interfaces, a data provider, a web bridge and the repository.
 */
package com.appnext.nexdk.di

import com.appnext.nexdk.analytics.api.AppNextAnalyticsAPI
import com.appnext.nexdk.data.network.AppNextAPI
import com.appnext.nexdk.data.network.bns.AdminServiceAPI
import com.appnext.nexdk.data.repository.SdkRepository
import com.appnext.nexdk.presentation.ui.jsinterface.WebAppInterface
import com.appnext.nexdk.sharedpref.IDataProvider
import com.google.gson.Gson

interface IApplicationInjector {
    val gson: Gson
    val baseApi: AppNextAPI
    val appNextAnalyticsApi: AppNextAnalyticsAPI
    val adminServiceAPI: AdminServiceAPI
    val dataSource: IDataProvider
    val webAppInterface: WebAppInterface
    /**
     * Implementations decide whether each read returns a new or a shared object.
     */
    val sdkRepository: SdkRepository
}
