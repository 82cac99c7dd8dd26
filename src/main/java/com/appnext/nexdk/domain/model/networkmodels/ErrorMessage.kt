/*
 * Holds one optional error text, null when none is given.
 */
package com.appnext.nexdk.domain.model.networkmodels

data class ErrorMessage(
    var error: String? = null
)
