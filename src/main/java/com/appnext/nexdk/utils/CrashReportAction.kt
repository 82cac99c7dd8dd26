/*
 * Builds a crash report off the calling thread. report() launches a coroutine on the IO dispatcher
 * and returns early when the method name or the exception text is null or empty. Otherwise it
 * packs both into a JSON object and stores it as a string under the data key of a map. Any
 * Throwable inside that block is swallowed.
 */
package com.appnext.nexdk.utils

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class CrashReportAction(
    private val mContext: Context?,
    private var mMethodName: String?,
    private var mException: String?
) {

    companion object {
        private const val DID_KEY = "did"
        private const val SDK_VER_KEY = "ver"
        private const val API_CALL_KEY = "api_Call"
        private const val EXCEPTION_KEY = "ex"
        private const val DATA = "data"
        private const val REPORT_URL = "/AdminService.asmx/ex?data="
    }

    fun report() {
        CoroutineScope(Dispatchers.IO).launch {
            if (mMethodName.isNullOrEmpty()) return@launch
            if (mException.isNullOrEmpty()) return@launch
            try {
                val data = JSONObject()
                data.put(API_CALL_KEY, mMethodName)
                data.put(EXCEPTION_KEY, mException)
                val map = hashMapOf<String, String>()
                map[DATA] = data.toString()
            } catch (ignored: Throwable) {
            }
        }
    }
}
