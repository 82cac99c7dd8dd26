/*
 * Builds a Result<Boolean> from a Retrofit response whose body type is Void. On a 2xx status it
 * records true, the status code and the headers; on any other status it records only an error
 * message.
 */
package com.appnext.nexdk.utils.converters.impl

import com.appnext.nexdk.domain.model.networkmodels.ErrorMessage
import com.appnext.nexdk.domain.model.networkmodels.Result
import com.appnext.nexdk.utils.converters.interfaces.IBaseConverter
import retrofit2.Response

class CrashReportResponseConverter {

    companion object : IBaseConverter<Void, Boolean> {
        override fun convert(response: Response<Void>): Result<Boolean> {

            return if (response.isSuccessful) {
                Result<Boolean>().also {
                    it.successObject = true
                    it.code = response.code()
                    it.headers = response.headers()
                }
            } else {
                // The failure branch sets neither code nor headers. The error body is read once,
                // and a null body becomes the message text null.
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
