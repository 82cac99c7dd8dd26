package com.appnext.nexdk.callbacks

import com.appnext.core.AppnextError
import com.appnext.nexdk.domain.model.LightApp

/**
 * An internal callback interface for receiving the result of a request to fetch a [LightApp] object.
 */
interface InternalEcpmCallback {

    /**
     * Called when the [LightApp] object has been successfully fetched.
     *
     * @param app The fetched [LightApp] object.
     */
    fun onSuccess(app: LightApp)

    /**
     * Called when there was an error fetching the [LightApp] object.
     *
     * @param appnextError The [AppnextError] object containing details about the failure.
     */
    fun onFail(appnextError: AppnextError)
}
