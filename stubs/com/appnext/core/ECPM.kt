// Stand-in for the AppNext core ad SDK (not served): an app's bid, as handed to the app.
package com.appnext.core

class ECPM(
    val ecpm: Float,
    val ppr: Float,
    val banner: String,
    val androidPackage: String,
    val marketUrl: String,
    val campaignId: String,
    val categories: String
)
