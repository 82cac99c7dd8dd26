package com.appnext.nexdk.callbacks

import androidx.annotation.Keep
import com.appnext.core.ECPM

/**
 * Interface for handling the eCPM loaded callbacks.
 */
@Keep
internal interface OnECPMLoaded {

    /**
     * Called when the ECPM is successfully loaded.
     *
     * @param ecpm The ECPM object representing the loaded value.
     */
    fun ecpm(ecpm: ECPM)

    /**
     * Called when there is an error loading the ECPM.
     *
     * @param error The error message describing the reason for the failure.
     */
    fun error(error: String)
}
