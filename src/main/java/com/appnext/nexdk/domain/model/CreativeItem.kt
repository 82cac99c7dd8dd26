/*
 * Pairs a size string with a url string, both empty by default.
 */
package com.appnext.nexdk.domain.model

import androidx.annotation.Keep

@Keep
data class CreativeItem(
    val size: String = "",
    val url: String = ""
) {
    /**
     * Replaces the generated data class form with one labelled line.
     */
    override fun toString(): String {
        return "creative_item size = " + size + " url = " + url
    }
}
