/*
 * Declares storage for string values keyed by an ad unit type and a placement id (params,
 * postback, app lists and filtered app lists), plus a global event counter and a consent flag.
 */
package com.appnext.nexdk.sharedpref

import com.appnext.nexdk.domain.model.AdUnitType

interface IDataProvider {
    fun getParams(adUnitType: AdUnitType, placementId: String): String
    fun saveParams(params: String, adUnitType: AdUnitType, placementId: String)
    fun clearParams(adUnitType: AdUnitType, placementId: String)

    fun getPostback(adUnitType: AdUnitType, placementId: String): String
    fun savePostback(postback: String, adUnitType: AdUnitType, placementId: String)
    fun clearPostback(adUnitType: AdUnitType, placementId: String)

    /**
     * App lists and filtered app lists have only get and save here, while params and postback also
     * have a clear method.
     */
    fun getAppsNew(adUnitType: AdUnitType, placementId: String): String
    fun saveAppsNew(apps: String, adUnitType: AdUnitType, placementId: String)

    fun getFilterAppsNew(adUnitType: AdUnitType, placementId: String): String
    fun saveAppsFilterNew(apps: String, adUnitType: AdUnitType, placementId: String)

    fun getEventCounter(): Int
    fun setEventCounter(counter: Int)

    fun setConsent(consent: Boolean): Boolean
    fun hasConsent(): Boolean

    fun clearForNewSDK()
}
