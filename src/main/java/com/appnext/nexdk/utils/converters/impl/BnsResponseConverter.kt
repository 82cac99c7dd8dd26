/*
 * Maps a bodiless Retrofit response to a Result<Boolean>. A success status sets true with the code
 * and headers. A failure leaves code and headers unset and fills errorObject from the error body.
 */
package com.appnext.nexdk.utils.converters.impl

import com.appnext.nexdk.domain.model.networkmodels.ErrorMessage
import com.appnext.nexdk.domain.model.networkmodels.Result
import com.appnext.nexdk.utils.converters.interfaces.IBaseConverter
import retrofit2.Response

class BnsResponseConverter {

    companion object : IBaseConverter<Void, Boolean> {
        /**
         * This is an expression body, so the Result<Boolean> type is inferred from both branches.
         * A missing error body becomes the message text null.
         */
        override fun convert(response: Response<Void>) =
            if (response.isSuccessful) {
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
