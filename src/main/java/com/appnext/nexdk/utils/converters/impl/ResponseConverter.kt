/*
 * Reads a Retrofit response body as a String and wraps it in a Result<String>. Success carries the
 * body text, status code and headers. Failure carries only the error body text inside an
 * ErrorMessage.
 */
package com.appnext.nexdk.utils.converters.impl

import com.appnext.nexdk.domain.model.networkmodels.ErrorMessage
import com.appnext.nexdk.domain.model.networkmodels.Result
import com.appnext.nexdk.utils.converters.interfaces.IBaseConverter
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

class ResponseConverter {

    companion object : IBaseConverter<ResponseBody, String> {
        /**
         * Reading a body with string() can throw IOException, which is declared and left to the
         * caller rather than caught here.
         */
        @Throws(IOException::class)
        override fun convert(response: Response<ResponseBody>): Result<String> {
            return if (response.isSuccessful) {
                Result<String>().also {
                    // A successful response with a null body gives an empty string, not null.
                    it.successObject = response.body()?.string() ?: ""
                    it.code = response.code()
                    it.headers = response.headers()
                }
            } else {
                Result<String>().also {
                    it.errorObject =
                        ErrorMessage(error = response.errorBody()?.string().toString())
                }
            }
        }
    }
}
