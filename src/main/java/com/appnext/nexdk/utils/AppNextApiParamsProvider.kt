/*
 * Gathers device, network, account and ad-identity values as plain strings or small integer codes,
 * one companion method per value. Most of these methods catch any Throwable and return a fixed
 * fallback instead of throwing. The permission-gated lookups, isPSConnected and getConnectionType,
 * check the grant before they touch the system service. getConnectionLevel turns
 * getConnectionType's label into a numeric level through a lowercase table. The GAID and opt-out
 * values are read from the AppnextSDK singleton, and the companion itself holds no state.
 */
package com.appnext.nexdk.utils

import android.Manifest
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.appnext.nexdk.AppnextSDK
import java.net.URLEncoder
import java.util.Locale

internal class AppNextApiParamsProvider {

    companion object {
        /***
         * Returns 0 if a Google account is on the device, 1 if there is none,
         * 2 if the permissions are missing or the lookup failed
         */
        @SuppressLint("MissingPermission")
        fun isPSConnected(context: Context): Int {
            try {
                // Both READ_CONTACTS and GET_ACCOUNTS must be granted; if either is missing, the
                // account manager is never queried and 2 is returned.
                if (hasPermission(
                        context,
                        Manifest.permission.READ_CONTACTS
                    ) && hasPermission(
                        context,
                        Manifest.permission.GET_ACCOUNTS
                    )
                ) {
                    // Only accounts of type com.google are counted, and any nonzero number of them
                    // gives 0.
                    return if (AccountManager.get(context).getAccountsByType("com.google").isEmpty()) 1 else 0
                }
                return 2
            } catch (t: Throwable) {
                t.printStackTrace()
                // A thrown lookup is printed and mapped to the same 2 as missing permissions, so
                // callers cannot tell the two cases apart.
                return 2
            }
        }

        /***
         * SIM operator code as MCC_MNC, empty when the SIM is not ready
         */
        fun getDcc(context: Context): String {
            return try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Any SIM state other than READY yields an empty string without reading the
                // operator.
                if (telephonyManager.simState == TelephonyManager.SIM_STATE_READY) {
                    val networkOperator = telephonyManager.simOperator
                    if (networkOperator.isNotEmpty()) {
                        // The first three characters become the country part and the rest the
                        // network part, so an operator of 12345 gives 123_45. A string shorter
                        // than three characters throws inside substring, and the catch returns an
                        // empty string.
                        val mcc = networkOperator.substring(0, 3)
                        val mnc = networkOperator.substring(3)
                        "${mcc}_$mnc"
                    } else ""
                } else ""
            } catch (t: Throwable) {
                ""
            }
        }

        /**
         * Joins the SDK level, manufacturer and model after the word android and URL-encodes the
         * result, so spaces become plus signs: android 33 Acme X1 becomes android+33+Acme+X1. On
         * any failure the unencoded fallback android is returned.
         */
        fun getDevice(): String {
            var str = "android"
            try {
                str = URLEncoder.encode(
                    "android " +
                            Build.VERSION.SDK_INT +
                            " " +
                            Build.MANUFACTURER +
                            " " +
                            Build.MODEL,
                    "UTF-8"
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return str
        }

        /**
         * Synchronized on the companion object, so concurrent callers run one at a time. The
         * singleton's gaid property is used when it is non-null; otherwise getGAID is called with
         * the context. Any Throwable returns a fixed constant ID string.
         */
        @Synchronized
        fun getGaid(context: Context): String {
            return try {
                AppnextSDK.getInstance().gaid ?: AppnextSDK.getInstance().getGAID(context)
            } catch (t: Throwable) {
                "00000000-0000-0000-0000-000000000000"
            }
        }

        /***
         * Language code of the default locale
         */
        fun getSystemLanguage(): String {

            return try {
                // The non-null assertion turns a null language into a thrown exception, which the
                // catch maps to an empty string.
                Locale.getDefault().language!!
            } catch (t: Throwable) {
                ""
            }
        }

        fun getOperator(context: Context): String {
            return try {
                // The manager is cast as nullable. If it is null, toString on the null operator
                // name yields the text null, and that text is what gets encoded. An encoding
                // failure returns an empty string.
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                URLEncoder.encode(telephonyManager?.simOperatorName.toString(), "utf-8")
            } catch (t: Throwable) {
                ""
            }
        }

        /**
         * Compares the label from getConnectionType in lowercase. Wifi ranks 3, between 4g at 2
         * and 5g at 4, and Unknown and the no-connection label - both give -1. For example, an LTE
         * link yields 4G, then 4g, then 2.
         */
        fun getConnectionLevel(context: Context): Int {
            return try {
                when (getConnectionType(context).lowercase(Locale.ROOT)) {
                    "2g" -> 0
                    "3g" -> 1
                    "4g" -> 2
                    "wifi" -> 3
                    "5g" -> 4
                    else -> -1
                }
            } catch (t: Throwable) {
                -1
            }
        }

        /**
         * Returns wifi, 2G, 3G, 4G or 5G for a connected network, and - when there is no active
         * network or it is not connected. It returns Unknown for a null context, a missing
         * permission, any other transport or subtype, or any thrown error.
         */
        private fun getConnectionType(context: Context?): String {
            if (null == context) {
                return "Unknown"
            } else {
                try {
                    // Without ACCESS_NETWORK_STATE the ConnectivityManager is never queried and the
                    // result is "Unknown".
                    if (context.checkPermission(
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Process.myPid(),
                            Process.myUid()
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return "Unknown"
                    }

                    val connectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetworkInfo
                    if (activeNetwork != null && activeNetwork.isConnected) {
                        // Any transport other than Wi-Fi and mobile ends as "Unknown".
                        if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                            return "wifi"
                        }

                        if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                            val networkType = activeNetwork.subtype
                            when (networkType) {
                                TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> {
                                    return "2G"
                                }
                                TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_UMTS -> {
                                    return "3G"
                                }
                                TelephonyManager.NETWORK_TYPE_LTE -> {
                                    return "4G"
                                }
                                TelephonyManager.NETWORK_TYPE_NR -> {
                                    // On devices below Q, an NR subtype is reported as Unknown
                                    // rather than 5G.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        return "5G"
                                    } else {
                                        return "Unknown"
                                    }
                                }
                            }

                            // Any mobile subtype not matched above falls through to Unknown.
                            return "Unknown"
                        }

                        return "Unknown"
                    } else {
                        return "-"
                    }
                } catch (t: Throwable) {
                    return "Unknown"
                }
            }
        }

        /***
         *  Returns the name of the package
         */
        fun getPackageName(context: Context): String {
            return context.packageName
        }

        /***
         * Returns true if the user prefers to have limited ad tracking,
         * returns false otherwise.
         */
        fun isOptOut(context: Context): Boolean {
            return try {
                val adInfo = AppnextSDK.getInstance().adInfo
                // A null adInfo on the SDK singleton counts as not opted out.
                adInfo?.isLimitAdTrackingEnabled ?: false
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }

        fun getSpeed(): Int {
            return 0
        }



        /***
         * Whether the given permission is granted to this process
         */
        private fun hasPermission(
            context: Context?,
            permission: String
        ): Boolean {
            // A null context or an empty permission counts as not granted.
            return context != null && !TextUtils.isEmpty(permission) && context.checkPermission(
                permission,
                Process.myPid(),
                Process.myUid()
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
