/*
 * Parses a successful Retrofit response body as JSON into a SuggestAppsConfigResponse using Gson,
 * then wraps it in a Result. A parse failure becomes an error Result whose message starts with
 * Parsing error. An unsuccessful or bodiless response becomes an error Result that keeps the
 * status code.
 */
package com.appnext.nexdk.utils.converters.impl

import com.appnext.nexdk.data.network.adunits.suggestedappswider.models.SuggestAppsConfigResponse
import com.appnext.nexdk.domain.model.networkmodels.ErrorMessage
import com.appnext.nexdk.domain.model.networkmodels.Result
import com.appnext.nexdk.utils.converters.interfaces.IBaseConverter
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

class SuggestedAppsResponseConverter {

    companion object : IBaseConverter<ResponseBody, SuggestAppsConfigResponse> {

        /**
         * Every call on the companion shares this one Gson instance.
         */
        private val gson = Gson()

        @Throws(IOException::class)
        override fun convert(response: Response<ResponseBody>): Result<SuggestAppsConfigResponse> {
            // Both a 2xx status and a non-null body are required, so a 2xx response without a body
            // takes the else branch.
            return if (response.isSuccessful && response.body() != null) {
                try {
                    val bodyString = response.body()?.string()
                    // Gson returns null for empty body text, and that null is stored as
                    // successObject.
                    val parsedData = gson.fromJson(bodyString, SuggestAppsConfigResponse::class.java)

                    Result<SuggestAppsConfigResponse>().also {
                        it.successObject = parsedData
                        it.code = response.code()
                        it.headers = response.headers()
                    }
                } catch (e: Exception) {
                    Result<SuggestAppsConfigResponse>().also {
                        it.errorObject = ErrorMessage(error = "Parsing error: ${e.message}")
                    }
                }
            } else {
                Result<SuggestAppsConfigResponse>().also {
                    // A null error body gives Unknown error rather than the text null, and the
                    // status code is kept.
                    it.errorObject = ErrorMessage(error = response.errorBody()?.string() ?: "Unknown error")
                    it.code = response.code()
                }
            }
        }
    }
}
