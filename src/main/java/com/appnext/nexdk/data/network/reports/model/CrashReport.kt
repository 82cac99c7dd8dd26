/*
 * Holds one crash report's fields, with the SDK version defaulting to a fixed string.
 */
package com.appnext.nexdk.data.network.reports.model

data class CrashReport(
    var dId: String = "",
    val apiCall: String ,
    val exception: String,
    val errorMessage: String = "",
    var sdkVersion: String = "3.0.0.12"
) {
    /**
     * errorMessage is left out of this text.
     */
    override fun toString(): String {
        return "{did: $dId,api_Call: $apiCall,ex: $exception,ver: $sdkVersion}"
    }
}
