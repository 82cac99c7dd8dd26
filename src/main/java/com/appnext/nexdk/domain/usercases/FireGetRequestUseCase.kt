/*
 * Fires a GET at one url without waiting. execute returns at once while a coroutine on the IO
 * dispatcher calls baseApi.get and discards the response.
 */
package com.appnext.nexdk.domain.usercases

import com.appnext.nexdk.data.network.AppNextAPI
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FireGetRequestUseCase(private val url: String,private val baseApi: AppNextAPI) {
    fun execute() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                baseApi.get(url)
            } catch (e: java.lang.Exception) {
                // Any Exception is passed on as a CrashReport. A null message becomes the text
                // "null".
                sendReport(
                    CrashReport(
                        apiCall = "FireGetRequestUseCase" + "_execute",
                        exception = e.message.toString()
                    )
                )
            }
        }
    }
}
