/*
 * Caches per-placement strings (app lists, filtered app lists, postbacks, params), an event
 * counter and a consent flag in one private SharedPreferences file. Each string entry's key joins
 * a prefix constant, the AdUnitType's string form and the placement id, so every (type, placement)
 * pair gets its own slot and the matching save, get and clear methods must build the same key.
 * Every method wraps its preference call in try/catch. On failure it sends a crash report in the
 * background, and getters return a default. Writes use apply, except clearForNewSDK, which commits
 * each removal.
 */
package com.appnext.nexdk.sharedpref

import android.content.Context
import android.content.SharedPreferences
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport
import com.appnext.nexdk.domain.model.AdUnitType
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SharedPrefsSource(
    private val context: Context,
    private val gson: Gson,
) : IDataProvider {

    /**
     * Assigned once in init from the "SdkPrefs" file in private mode. Every method reads and
     * writes through this single instance.
     */
    private val preferences: SharedPreferences

    /**
     * Key prefixes. clearForNewSDK matches them as substrings, so a key matched by one prefix can
     * also be matched by another.
     */
    companion object {

        const val APPS = "apps"
        const val NEW_FILTERED_APPS = "filtered_apps_new"
        const val FILTERED_APPS = "filtered_apps"
        const val EVENT_COUNTER = "event_counter"
        const val POSTBACK = "postback"
        const val PARAMS = "params"
        const val CONSENT_KEY = "user_consent"
    }
    
    init {
        preferences = context.getSharedPreferences("SdkPrefs", Context.MODE_PRIVATE)
    }

    override fun saveAppsFilterNew(apps: String, adUnitType: AdUnitType, placementId: String) {
        try {
            val editor = preferences.edit()
            AppLogger.i("saveAppsFilteredToCache", "key = $NEW_FILTERED_APPS + $adUnitType + $placementId")
            // For placement "p1" the key is "filtered_apps_new" + adUnitType.toString() + "p1",
            // with no separator. This means differing type/placement splits could produce the same
            // key.
            editor.putString(NEW_FILTERED_APPS + adUnitType + placementId, apps)
            editor.apply()
        } catch (e: Throwable){
            // The report runs on the IO dispatcher in GlobalScope, so the caller returns without
            // waiting and the coroutine is not tied to any lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_saveAppsToCache", exception = e.message.toString()))
            }
        }
    }

    override fun getFilterAppsNew(adUnitType: AdUnitType, placementId: String): String {
        try {
            // Returns "" both for a missing key and for a stored null.
            return preferences.getString(NEW_FILTERED_APPS + adUnitType + placementId, "") ?: ""
        } catch (e: Throwable){
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_getAppsSentToWebViewFromCache", exception = e.message.toString()))
            }
            // A read failure also yields "", so callers cannot tell it apart from an empty cache.
            return ""
        }
    }

    override fun saveAppsNew(apps: String, adUnitType: AdUnitType, placementId: String) {
        try {
            val editor = preferences.edit()
            AppLogger.i("saveAppsToCache", "key = $APPS + $adUnitType + $placementId")
            editor.putString(APPS + adUnitType + placementId, apps)
            editor.apply()
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_saveAppsToCache", exception = e.message.toString()))
            }
        }
    }

    override fun getAppsNew(adUnitType: AdUnitType, placementId: String): String {
        return try {
            preferences.getString(APPS + adUnitType + placementId, "") ?: ""
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_getAppsSentToWebViewFromCache", exception = e.message.toString()))
            }
            ""
        }
    }

    override fun getEventCounter(): Int  {
        return try {
            // Returns 0 when the counter has never been written.
            preferences?.getInt(EVENT_COUNTER, 0) ?: 0
        } catch (e: Throwable){
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_getEventCounter", exception = e.message.toString()))
            }
            0
        }
    }

    override fun setEventCounter(counter: Int) {
        try {
            // Stores the given value as-is. Any increment must be done by the caller, which reads
            // with getEventCounter and writes the new value here.
            preferences.edit().putInt(EVENT_COUNTER, counter).apply()
        } catch (e: Throwable){
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_setEventCounter", exception = e.message.toString()))
            }
        }
    }

    override fun savePostback(postback: String, adUnitType: AdUnitType, placementId: String) {
        try {
            val editor = preferences.edit()
            AppLogger.i("saveAppsToCache", "key = $POSTBACK + $adUnitType + $placementId")
            editor.putString(POSTBACK + adUnitType + placementId, postback)
            editor.apply()
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_saveAppsToCache", exception = e.message.toString()))
            }
        }
    }

    override fun getPostback(adUnitType: AdUnitType, placementId: String): String {
        return try {
            preferences.getString(POSTBACK + adUnitType + placementId, "") ?: ""
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_getPostback", exception = e.message.toString()))
            }
            ""
        }
    }

    /**
     * Params follow the same key scheme as postbacks: PARAMS + adUnitType + placementId.
     */
    override fun saveParams(params: String, adUnitType: AdUnitType, placementId: String) {
        try {
            val editor = preferences.edit()
            AppLogger.i("saveParams", "key = $PARAMS + $adUnitType + $placementId")
            editor.putString(PARAMS + adUnitType + placementId, params)
            editor.apply()
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_saveParams", exception = e.message.toString()))
            }
        }
    }

    override fun getParams(adUnitType: AdUnitType, placementId: String): String {
        return try {
            preferences.getString(PARAMS + adUnitType + placementId, "") ?: ""
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_getParams", exception = e.message.toString()))
            }
            ""
        }
    }

    override fun clearPostback(adUnitType: AdUnitType, placementId: String) {
        try {
            val keyStr = POSTBACK + adUnitType + placementId
            // Removal is skipped when the key is absent, so no editor is opened for a no-op.
            if (preferences.contains(keyStr)) {
                val editor = preferences.edit()
                AppLogger.i("clear postback", "key = $POSTBACK + $adUnitType + $placementId")
                // The key is rebuilt here and must match keyStr above.
                editor.remove(POSTBACK + adUnitType + placementId).apply()
            }
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_clearPostback", exception = e.message.toString()))
            }
        }
    }

    override fun clearParams(adUnitType: AdUnitType, placementId: String) {
        try {
            val keyStr = PARAMS + adUnitType + placementId
            if (preferences.contains(keyStr)) {
                val editor = preferences.edit()
                AppLogger.i("clear postback", "key = $PARAMS + $adUnitType + $placementId")
                editor.remove(PARAMS + adUnitType + placementId).apply()
            }
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_clearParams", exception = e.message.toString()))
            }
        }
    }

    override fun setConsent(consent: Boolean): Boolean {
        try {
            val editor = preferences.edit()
            editor.putBoolean(CONSENT_KEY, consent)
            editor.apply()
            // After recording consent, the cached gaid on the SDK instance is reset to null,
            // whatever the new consent value.
            AppnextSDK.getInstance().gaid = null
            // Returns true once apply is queued. The disk write itself happens asynchronously and
            // is not confirmed.
            return true
        } catch (e: Throwable){
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_setConsent", exception = e.message.toString()))
            }
        }
        // False is returned only when an exception was caught.
        return false
    }

    override fun hasConsent(): Boolean {
        return try {
            // Defaults to true when consent was never set or when the read fails.
            preferences.getBoolean(CONSENT_KEY,true)
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(CrashReport(apiCall = "SharedPreferencesManager_hasConsent", exception = e.message.toString()))
            }
            true
        }
    }

    override fun clearForNewSDK() {
        try {
            AppLogger.d("SDK_NEW_VERSION_CHECK", "clearForNewSDK SharedPrefsSource")
            // Takes a snapshot of every stored key, including ones not written by this class.
            val allEntries = preferences.all

            // Substring match, so "filtered_apps_new…" is already caught by "apps".
            // "event_counter" and "user_consent" contain none of the prefixes, so the counter and
            // consent survive. Any other key in the file containing "apps", "postback" or "params"
            // is removed too.
            val keysToRemove = allEntries.keys.filter { key ->
                key.contains(APPS) ||
                    key.contains(POSTBACK) ||
                    key.contains(NEW_FILTERED_APPS) ||
                    key.contains(PARAMS)
            }

            keysToRemove.forEach {
                // Each key is removed with its own synchronous commit, so removals finish one by
                // one before the method returns.
                preferences.edit().remove(it).commit()

                AppLogger.d("SDK_NEW_VERSION_CHECK", "remove key :$it")
            }

        } catch (e: Throwable) {
        }
    }
}
