package com.appnext.nexdk

import android.content.Context
import android.util.Log
import android.webkit.WebSettings

import androidx.annotation.Keep

import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.SdkRepository
import com.appnext.nexdk.data.repository.sendReport
import com.appnext.nexdk.di.ApplicationInjector
import com.appnext.nexdk.di.IApplicationInjector
import com.appnext.nexdk.update.UpdateManager
import com.appnext.nexdk.update.ZipVersionManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The main class of the Appnext SDK. This class is singleton and is responsible for
 * initializing the SDK and providing access to the SDK's functionality.
 *
 * Before using the SDK, it must be initialized by calling the [initialize] method.
 */
@Keep
class AppnextSDK private constructor() {

    private var isInit = false                                  // A flag indicating if the SDK is initialized.

    internal lateinit var sdkRepository: SdkRepository                                        // The repository used by the SDK for accessing and manipulating data.

    internal var gaid: String? = null                           // google ads id.
    private var pendingConsent: Boolean? = null                 // consent set before initialize.
    internal var adInfo: AdvertisingIdClient.Info? = null       // Holds the advertising ID information.
    internal var layoutId: String? = null
    internal var userAgent: String = ""




    companion object {
        // Application-wide injector for dependency injection.
        internal lateinit var applicationInjector: IApplicationInjector

        // Singleton instance
        @Volatile
        private var INSTANCE: AppnextSDK? = null


        @Keep
        @JvmStatic
        fun getInstance(): AppnextSDK {
            // The second check inside the lock stops two threads that both saw null from creating
            // separate instances. @Volatile makes the published instance visible to other threads.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AppnextSDK().also { INSTANCE = it }
            }
        }


    }

     /*
     * Retrieves the advertising ID of the device.
     *
     * @param context The applications context. (usually activity).
     * @return The advertising ID.
     */
    internal fun getGAID(context: Context): String {
        // The early returns for the uninitialized and no-consent cases leave the function
        // directly, skipping the trailing also. In those cases gaid is not updated. Only the
        // limited-tracking, real-id and exception results are stored.
        return try {
            if (!isInitialized()) {
                Log.e("Appnext", "SDK not Initialized")
                return "00000000-0000-0000-0000-000000000000"
            }
            var adsId = "00000000-0000-0000-0000-000000000000"
            if (sdkRepository.hasConsent()) {
                AppLogger.d("AppnextSDK", "getGAID")
                // This is a blocking Play Services call and should run off the main thread. Any
                // failure it raises is turned into the placeholder by the catch blocks below.
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // When the user has limited ad tracking, the placeholder is returned instead of
                // the real id.
                if (adInfo.isLimitAdTrackingEnabled) {
                    adsId
                } else {
                    adInfo.id ?: adsId
                }
            } else {
                Log.e("Appnext", "No Consent 00000000-0000-0000-0000-000000000000")
                return "00000000-0000-0000-0000-000000000000"
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
            AppLogger.d("SDK", "getAdsID GooglePlayServicesNotAvailableException")
            "00000000-0000-0000-0000-000000000000"
        } catch (e: GooglePlayServicesRepairableException) {
            AppLogger.d("SDK", "getAdsID GooglePlayServicesRepairableException")
            "00000000-0000-0000-0000-000000000000"
        } catch (e: Exception) {
            AppLogger.d("SDK", "getAdsID " + e.message)
            "00000000-0000-0000-0000-000000000000"
        }.also{
            gaid = it
        }
    }


    /**
     * Checks if the user has given consent.
     *
     * @return `true` if the user has given consent, `false` otherwise.
     */
    fun hasConsent(): Boolean {
        // When the repository call throws, such as before initialize has run, this returns the
        // consent set before initialize, or false while the state is unknown.
        return try {
            sdkRepository.hasConsent()
        } catch (e:Exception) {
            pendingConsent ?: false
        }
    }

    fun isInitialized(): Boolean {
        return isInit
    }

    /**
     * Initializes the SDK.
     *
     * @param context The application's context.
     */
    fun initialize(context: Context) {
        // Once initialization has succeeded, later calls do nothing. If the injector or repository
        // setup throws, isInit stays false, so a later call tries again.
        if (isInitialized()) return

        val startTime = System.currentTimeMillis()
        try {

            // initialize the DI
            applicationInjector = ApplicationInjector(context)
            // initialize data layer
            sdkRepository = applicationInjector.sdkRepository
            pendingConsent?.let { sdkRepository.setConsent(it); pendingConsent = null }

            // The flag is set before the background work starts. isInitialized can therefore be
            // true while the update check runs, and userAgent is still empty until its lookup
            // finishes.
            isInit = true
            // The update check always finishes before the user agent is read. A failure in it is
            // reported but does not stop the user agent lookup. The result is assigned back on the
            // main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    try {
                        ZipVersionManager(context).checkIfNewSDK(context)
                        UpdateManager(context).checkAndUpdate()
                    } catch (e: Throwable) {
                        val crashReport = CrashReport(
                            apiCall = "AppnextSDK_initialize", exception = e.message.toString()
                        )
                        sendReport(crashReport)
                    }
                }

                userAgent = withContext(Dispatchers.IO) {
                    try {
                        WebSettings.getDefaultUserAgent(context)
                    } catch (e: Throwable) {
                        val crashReport = CrashReport(
                            apiCall = "AppnextSDK_initialize", exception = e.message.toString()
                        )
                        sendReport(crashReport)
                        ""
                    }
                }

                val totalTime = System.currentTimeMillis() - startTime
                AppLogger.i("Avery", totalTime.toString())
                AppLogger.d("AppnextSDK", "initialize - done")
            }

        } catch (e: Throwable) {
            CoroutineScope(Dispatchers.IO).launch {
              val crashReport = CrashReport(
                    apiCall = "AppnextSDK_initialize", exception = e.message.toString()
                )
                sendReport(crashReport)
            }
            e.printStackTrace()
        }
    }

    /**
     * Sets the user's consent status.
     *
     * @param consent `true` if the user has given consent, `false` otherwise.
     */
    fun setConsent(consent: Boolean) {
     try {
         // Before initialize there is no repository yet: the value is kept and stored by
         // initialize.
         if (!::sdkRepository.isInitialized) { pendingConsent = consent; return }
         sdkRepository.setConsent(consent)
     } catch (e: Exception) {
         CoroutineScope(Dispatchers.IO).launch {

             val crashReport = CrashReport(
                 apiCall = "setConsent", exception = e.message.toString()
             )
             sendReport(crashReport)
         }
     }
    }

}
