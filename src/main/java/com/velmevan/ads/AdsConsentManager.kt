/*
 * Runs the consent flow and keeps three statuses (GDPR, CCPA, COPPA) in memory and in
 * SharedPreferences, where -1 means no answer yet. initialize loads the stored statuses.
 * handleUserConsentFlow then either reports completion at once or shows an age-gate dialog,
 * followed by a GDPR or CCPA dialog chosen from the device country, or saves default answers when
 * neither region applies. The handler methods write answers through saveConsent and call
 * AdsManager.onConsentFlowComplete. applyPrivacySettings passes the current statuses to the
 * AppLovin, AppNext and TradPlus privacy APIs, and canStartDataCollectingSdks reduces them to a
 * single yes or no.
 */
package com.velmevan.ads

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.applovin.sdk.AppLovinPrivacySettings
import com.appnext.nexdk.AppnextSDK
import com.velmevan.compasslite.R
import com.tradplus.ads.open.TradPlusSdk
import java.util.Locale

object AdsConsentManager {

    private const val PREFS_NAME = "ads_manager_prefs"

    /**
     * Built on first access, which happens in requestPrivacyConsentIfNeeded; lookups there use an
     * upper-cased two-letter code.
     */
    private val gdprCountryCodes: Set<String> by lazy(GdprCountryCodesSupplier())

    /**
     * Returns a new upper-case set on each call; it lists both "GB" and "UK".
     */
    @JvmStatic
    fun defaultGdprCountryCodes(): Set<String> =
        setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB",
            "UK", "IS", "LI", "NO"
        )

    /**
     * For each status, -1 means unanswered. GDPR uses 1 for consent and 0 for decline, CCPA uses 1
     * for opt-out and 0 for allow, and COPPA uses 1 for age-restricted and 0 for confirmed.
     */
    var gdprConsentStatus: Int = -1
    var ccpaStatus: Int = -1
    var coppaStatus: Int = -1

    /**
     * Last dialog built by showDialog; the handler methods set it back to null.
     */
    internal var currentDialog: AlertDialog? = null

    /**
     * Call this before handleUserConsentFlow; otherwise the fields keep their -1 defaults and a
     * user with stored answers is shown the dialogs again.
     */
    fun initialize(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        gdprConsentStatus = prefs.getInt("gdpr_status", -1)
        ccpaStatus = prefs.getInt("ccpa_status", -1)
        coppaStatus = prefs.getInt("coppa_status", -1)

        if (gdprConsentStatus == -1 && ccpaStatus == -1 && coppaStatus == -1) {
            logDebug("Consent not found. Waiting for an Activity to become available.")
        } else {
            logDebug("Consent status loaded from SharedPreferences: GDPR=$gdprConsentStatus, CCPA=$ccpaStatus, COPPA=$coppaStatus")
        }
    }

    /**
     * Unanswered statuses count as allowed, so a fresh install with all three at -1 returns true.
     * Any single refusal returns false.
     */
    fun canStartDataCollectingSdks(): Boolean {
        if (coppaStatus == 1) return false
        if (gdprConsentStatus == 0) return false
        if (ccpaStatus == 1) return false
        return true
    }

    fun handleUserConsentFlow(activity: Activity) {
        // An age-gate refusal or a stored privacy answer skips the whole flow. A user who
        // confirmed the age gate but never answered the privacy dialog is asked for privacy only.
        if (coppaStatus == 1 || gdprConsentStatus != -1 || ccpaStatus != -1) {
            // Completion is reported even when no dialog is shown, so callers always get the
            // signal.
            AdsManager.onConsentFlowComplete()
            return
        }

        logDebug("Starting consent flow for a new user.")
        val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Here coppaStatus is -1, so the age gate comes first, and its confirm handler moves on to
        // the privacy step.
        if (coppaStatus == 0) requestPrivacyConsentIfNeeded(activity, prefs) else showAgeGateDialog(activity, prefs)
    }

    /**
     * Example: a SIM country of "de" becomes "DE" and gets the GDPR dialog; "us" gets the CCPA
     * dialog; "br" gets no dialog.
     */
    private fun requestPrivacyConsentIfNeeded(activity: Activity, prefs: SharedPreferences) {
        val userCountry = getUserCountry(activity).uppercase(Locale.ROOT)
        val isGdpr = gdprCountryCodes.contains(userCountry)
        val isCcpa = userCountry == "US"

        when {
            isGdpr -> showGdprConsentDialog(activity, prefs)
            isCcpa -> showCcpaConsentDialog(activity, prefs)
            else -> {
                // Regions outside both sets are stored as consenting with no opt-out, and the
                // COPPA value is left as it is.
                saveConsent(prefs, gdprStatus = 1, ccpaStatus = 0)
                AdsManager.onConsentFlowComplete()
            }
        }
    }

    /**
     * Defaults are the current fields, so only named arguments change. A -1 still updates memory
     * but is not written to prefs, which leaves any stored key as it was. Example:
     * saveConsent(prefs, coppaStatus = 0) on a new user writes only coppa_status. apply() writes
     * to disk asynchronously.
     */
    private fun saveConsent(
        prefs: SharedPreferences,
        gdprStatus: Int = gdprConsentStatus,
        coppaStatus: Int = this.coppaStatus,
        ccpaStatus: Int = this.ccpaStatus
    ) {
        synchronized(this) {
            this.gdprConsentStatus = gdprStatus
            this.coppaStatus = coppaStatus
            this.ccpaStatus = ccpaStatus
            prefs.edit().apply {
                if (gdprStatus != -1) putInt("gdpr_status", gdprStatus)
                if (coppaStatus != -1) putInt("coppa_status", coppaStatus)
                if (ccpaStatus != -1) putInt("ccpa_status", ccpaStatus)
                apply()
            }
            logDebug("Consent updated: GDPR=$gdprStatus, COPPA=$coppaStatus, CCPA=$ccpaStatus")
        }
    }

    /** -- Dialog Functions -- */

    private fun showAgeGateDialog(activity: Activity, prefs: SharedPreferences) {
        // Not cancelable, so the user must press one of the two buttons; confirming leads to
        // onAgeGateConfirm.
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.age_gate_title))
            .setMessage(activity.getString(R.string.age_gate_message))
            .setPositiveButton(
                activity.getString(R.string.age_gate_positive)
            ) { dialog, which -> onAgeGateConfirm(prefs, activity, dialog, which) }
            .setNegativeButton(
                activity.getString(R.string.age_gate_negative), ConsentDialogClickListener(prefs, 0)
            )
            .setCancelable(false)
        showDialog(builder, activity)
    }

    private fun showGdprConsentDialog(activity: Activity, prefs: SharedPreferences) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.gdpr_title))
            .setMessage(activity.getString(R.string.gdpr_message))
            .setPositiveButton(
                activity.getString(R.string.gdpr_accept), ConsentDialogClickListener(prefs, 2)
            )
            .setNegativeButton(
                activity.getString(R.string.gdpr_decline), ConsentDialogClickListener(prefs, 1)
            )
            .setCancelable(false)
        showDialog(builder, activity)
    }

    private fun showCcpaConsentDialog(activity: Activity, prefs: SharedPreferences) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.ccpa_title))
            .setMessage(activity.getString(R.string.ccpa_message))
            .setPositiveButton(
                activity.getString(R.string.ccpa_allow), ConsentDialogClickListener(prefs, 4)
            )
            .setNegativeButton(
                activity.getString(R.string.ccpa_opt_out), ConsentDialogClickListener(prefs, 3)
            )
            .setCancelable(false)
        showDialog(builder, activity)
    }

    /** -- Dialog Helpers -- */

    @JvmStatic
    fun onAgeGateReject(prefs: SharedPreferences, dialog: DialogInterface, which: Int) {
        currentDialog = null
        // A refusal stores the most restrictive answers in one call, so canStartDataCollectingSdks
        // returns false from then on.
        saveConsent(prefs, gdprStatus = 0, coppaStatus = 1, ccpaStatus = 1)
        dialog.dismiss()
        AdsManager.onConsentFlowComplete()
    }

    private fun onAgeGateConfirm(
        prefs: SharedPreferences, activity: Activity, dialog: DialogInterface, which: Int
    ) {
        currentDialog = null
        // Only COPPA is stored at this point; if the app exits before the privacy answer, the next
        // handleUserConsentFlow skips straight to the privacy dialog.
        saveConsent(prefs, coppaStatus = 0)
        dialog.dismiss()

        // The age-gate dialog is already dismissed and currentDialog is null, so showDialog has no
        // previous dialog to close.
        requestPrivacyConsentIfNeeded(activity, prefs)
    }

    /**
     * Completion is reported before the dismiss. CCPA stays at its current value, which is -1 for
     * a user who came through this flow, so applyPrivacySettings makes no do-not-sell call.
     */
    @JvmStatic
    fun onGdprAccept(prefs: SharedPreferences, dialog: DialogInterface, which: Int) {
        currentDialog = null
        saveConsent(prefs, gdprStatus = 1)
        AdsManager.onConsentFlowComplete()
        dialog.dismiss()
    }

    @JvmStatic
    fun onGdprDecline(prefs: SharedPreferences, dialog: DialogInterface, which: Int) {
        // A GDPR value of 0 makes canStartDataCollectingSdks return false.
        currentDialog = null
        saveConsent(prefs, gdprStatus = 0)
        AdsManager.onConsentFlowComplete()
        dialog.dismiss()
    }

    @JvmStatic
    fun onCcpaAllow(prefs: SharedPreferences, dialog: DialogInterface, which: Int) {
        // GDPR stays at its current value, which is -1 for a user who came through this flow, so
        // applyPrivacySettings skips the TradPlus GDPR call.
        currentDialog = null
        saveConsent(prefs, ccpaStatus = 0)
        AdsManager.onConsentFlowComplete()
        dialog.dismiss()
    }

    @JvmStatic
    fun onCcpaOptOut(prefs: SharedPreferences, dialog: DialogInterface, which: Int) {
        currentDialog = null
        // An opt-out makes doNotSell true in applyPrivacySettings and makes
        // canStartDataCollectingSdks return false.
        saveConsent(prefs, ccpaStatus = 1)
        AdsManager.onConsentFlowComplete()
        dialog.dismiss()
    }

    private fun showDialog(builder: AlertDialog.Builder, activity: Activity? = null) {
        // When there is no live Activity, nothing is created and currentDialog keeps its previous
        // value.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }

        // Only dismiss previous dialog safely
        currentDialog?.let { previous ->
            runCatching {
                // Any exception from the old dialog is logged and ignored, so the new dialog is
                // still shown.
                if (previous.isShowing) previous.dismiss()
            }.onFailure {
                logError("Safe dismiss failed: ${it.message}")
            }
        }

        val dialog = builder.create()

        // Show only if activity is still alive
        if (!activity.isFinishing && !activity.isDestroyed) {
            // The Activity is checked again because it could have started finishing since the
            // first check.
            dialog.show()
        }

        // The dialog is stored even if show() was skipped.
        currentDialog = dialog
    }

    /**
     * Applies consent/age/DNS privacy status to all major ad/analytics SDKs.
     * Always runs on the Main Thread; calls from other threads are posted to it.
     */
    fun applyPrivacySettings(context: Context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call runs this method again on the main thread, where the check passes;
            // the SDK calls therefore only ever run on the main thread.
            Handler(Looper.getMainLooper()).post { applyPrivacySettings(context) }
            return
        }

        // Calculate final status based on current local variables
        val isAgeRestricted = (coppaStatus == 1)
        // Only an explicit 1 counts as consent; -1 and 0 both give false.
        val hasUserConsent = (gdprConsentStatus == 1)
        val doNotSell = ccpaStatus == 1

        // Ad consent requires GDPR consent and no age restriction
        val adConsent = !isAgeRestricted && hasUserConsent

        // --- 1. AppLovin ---
        try {
            AppLovinPrivacySettings.setHasUserConsent(adConsent)
            // The do-not-sell flag is sent only after a CCPA answer exists, so unanswered users
            // leave the SDK setting untouched.
            if (ccpaStatus != -1) {
                AppLovinPrivacySettings.setDoNotSell(doNotSell)
            }
            logDebug("Privacy Applied to AppLovin → HasUserConsent=$adConsent, DoNotSell=$doNotSell")
        } catch (e: Exception) {
            logError("AppLovin privacy apply failed: ${e.message}")
        }

        // --- 2. AppNext ---
        try {
            AppnextSDK.getInstance().setConsent(adConsent)
            logDebug("Privacy Applied to AppNext → HasConsent=$adConsent")
        } catch (e: Exception) {
            logError("AppNext privacy apply failed: ${e.message}")
        }

        // --- 3. HiSavana ---
        logDebug("No specific privacy API for HiSavana. Relying on Main Network to pass consent.")

        // --- 4. TradPlus ---
        try {
            // COPPA is mapped to 'Age Restricted User'
            TradPlusSdk.setCOPPAIsAgeRestrictedUser(context, isAgeRestricted)
            if (gdprConsentStatus != -1) {
                // TradPlus gets the inverse of consent: GDPR 1 passes false and GDPR 0 passes
                // true.
                TradPlusSdk.setGDPRDataCollection(context, !hasUserConsent)
            }
            if (ccpaStatus != -1) {
                TradPlusSdk.setCCPADoNotSell(context, doNotSell)
            }
            logDebug("Privacy Applied to TradPlus → IsAgeRestricted=$isAgeRestricted, GDPR=$gdprConsentStatus, CCPA_DoNotSell=$doNotSell")
        } catch (e: Exception) {
            logError("TradPlus privacy apply failed: ${e.message}")
        }
    }

    /** Get user country */
    private fun getUserCountry(context: Context): String {
        try {
            // SIM country comes first, then network country; only two-character values are used.
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.simCountryIso?.takeIf { it.length == 2 }?.let { return it }
            tm.networkCountryIso?.takeIf { it.length == 2 }?.let { return it }
        } catch (e: Exception) {
            logDebug("Cannot get country from TelephonyManager: ${e.message}")
        }
        // Falls back to the locale country, or to "us" when that is blank, so the caller then
        // shows the CCPA dialog.
        return Locale.getDefault().country.ifBlank { "us" }
    }

    private fun logDebug(message: String) {}

    /**
     * Logs errors to Logcat under the AdsConsentManager tag.
     */
    private fun logError(message: String) {
        Log.e("AdsConsentManager", message)
    }
}
