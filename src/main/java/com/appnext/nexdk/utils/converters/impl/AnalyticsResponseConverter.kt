/*
 * Turns a Retrofit response with a Void body into a Result<Boolean>. A 2xx status gives
 * successObject true plus the status code and headers. Any other status gives only an ErrorMessage
 * built from the error body text.
 */
package com.appnext.nexdk.utils.converters.impl

import com.appnext.nexdk.domain.model.networkmodels.ErrorMessage
import com.appnext.nexdk.domain.model.networkmodels.Result
import com.appnext.nexdk.utils.converters.interfaces.IBaseConverter
import retrofit2.Response

class AnalyticsResponseConverter {

    companion object : IBaseConverter<Void, Boolean>{
        /**
         * The error body is read once here. If there is none, the chained toString turns the null
         * into the literal text null.
         */
        override fun convert(response: Response<Void>): Result<Boolean> {
            return if (response.isSuccessful) {
                Result<Boolean>().also {
                    it.successObject = true
                    it.code = response.code()
                    it.headers = response.headers()
                }
            } else {
                Result<Boolean>().also {
                    it.errorObject =
                        ErrorMessage(
                            error = response.errorBody()?.string().toString()
                        )
                }
            }
        }
    }
}
