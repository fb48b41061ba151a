/*
 * Gathers device facts: a map of fixed device and app properties, and lookups of the current
 * network type and SIM carrier. The map is built once, on its first read, from Tracker's context,
 * so Tracker.init must run before anything reads it. getBuildInObject hands out a HashMap copy, so
 * changing the copy leaves the shared map untouched.
 */
package com.telvovan.lib.tracker.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.model.TrackerMNC
import com.telvovan.lib.tracker.model.TrackerNetworkType

/**
 * Device and app facts sent in every event's extra and as the visitor event's properties.
 */
val buildInProperties: Map<String, Any> by lazy {
    val context = Tracker.trackContext.applicationContext
    val metrics = context.resources.displayMetrics
    // A missing package or any other failure while reading the package info leaves appVersion
    // null, which is then sent as an empty string.
    val appVersion = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }
    // Each string falls back to empty, so the map holds no null values.
    mapOf("os" to "Android",
            "osVersion" to (Build.VERSION.RELEASE ?: ""),
            "manufacturer" to (Build.MANUFACTURER ?: ""),
            "model" to (Build.MODEL ?: ""),
            "screenWidth" to metrics.widthPixels,
            "screenHeight" to metrics.heightPixels,
            "packageName" to context.packageName,
            "appVersion" to (appVersion ?: ""))
}

fun getBuildInObject(): Map<String, Any> = HashMap(buildInProperties)

@Suppress("DEPRECATION")
fun getNetworkType(context: Context): TrackerNetworkType {
    // A missing ConnectivityManager gives UNKNOWN, while no active network or one that is not
    // connected gives NONE.
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return TrackerNetworkType.UNKNOWN
    val info = manager.activeNetworkInfo
    if (info == null || !info.isConnected) return TrackerNetworkType.NONE
    if (info.type == ConnectivityManager.TYPE_WIFI) return TrackerNetworkType.WIFI
    // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, report UNKNOWN.
    if (info.type != ConnectivityManager.TYPE_MOBILE) return TrackerNetworkType.UNKNOWN
    // The mobile subtype picks the generation; for example NETWORK_TYPE_LTE gives MOBILE_4G, and
    // any subtype not listed here gives UNKNOWN.
    return when (info.subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> TrackerNetworkType.MOBILE_2G
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP -> TrackerNetworkType.MOBILE_3G
        TelephonyManager.NETWORK_TYPE_LTE -> TrackerNetworkType.MOBILE_4G
        TelephonyManager.NETWORK_TYPE_NR -> TrackerNetworkType.MOBILE_5G
        else -> TrackerNetworkType.UNKNOWN
    }
}

/**
 * Carrier of the SIM, from its operator code (MCC + MNC); no SIM or an unknown code gives OTHER.
 */
fun getMNC(context: Context): TrackerMNC {
    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    // A null manager makes this null, which falls through to OTHER like any unlisted code.
    return when (manager?.simOperator) {
        "46000", "46002", "46004", "46007", "46008" -> TrackerMNC.CMCC
        "46001", "46006", "46009" -> TrackerMNC.CUCC
        "46003", "46005", "46011" -> TrackerMNC.CTCC
        else -> TrackerMNC.OTHER
    }
}
