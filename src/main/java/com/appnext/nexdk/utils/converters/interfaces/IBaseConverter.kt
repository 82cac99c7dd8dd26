/*
 * Converts a Retrofit Response<T> into the shared Result<K>, declaring IOException for reading the
 * body.
 */
package com.appnext.nexdk.utils.converters.interfaces

import com.appnext.nexdk.domain.model.networkmodels.Result
import retrofit2.Response
import java.io.IOException

interface IBaseConverter<T, K> {
    @Throws(IOException::class)
    fun convert(response: Response<T>): Result<K>
}
