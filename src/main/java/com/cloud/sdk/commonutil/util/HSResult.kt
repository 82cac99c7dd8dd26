/*
 * Sealed result type holding either a success value or a failure's throwable.
 */
package com.cloud.sdk.commonutil.util

sealed class HSResult<out T> {
    data class Success<out T>(val value: T) : HSResult<T>()
    data class Failure(val exception: Throwable) : HSResult<Nothing>()

}
