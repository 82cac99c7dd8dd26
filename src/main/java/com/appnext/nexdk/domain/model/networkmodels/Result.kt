/*
 * Carries one call's outcome: a success value or an ErrorMessage, plus optional status code and
 * okhttp headers.
 */
package com.appnext.nexdk.domain.model.networkmodels

import okhttp3.Headers

data class Result<T>(
    var successObject: T? = null,
    var errorObject: ErrorMessage? = null,
    var code: Int? = null,
    var headers: Headers? = null,
    var isFromNetwork: Boolean = false
) {
    /**
     * The code is ignored here; a non-null successObject alone means success.
     */
    val isSuccessful: Boolean
        get() = successObject != null
}
