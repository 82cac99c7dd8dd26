/*
 * Gson-mapped update record holding a zip version, MD5 and zip URL; @Keep stops code shrinking
 * from renaming it.
 */
package com.appnext.nexdk.data.network.adunits.suggestedappswider.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateInfo(
    @SerializedName("zip_version") val zipVersion: String = "1.0.4",
    val md5: String = "",
    @SerializedName("zip_url") val zipUrl: String = ""
)
