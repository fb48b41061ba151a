/*
 * Supplies a tracking name and optional properties for a given Context.
 */
package com.telvovan.lib.tracker.lifecycle

import android.content.Context

interface ITrackerHelper {

    fun getTrackName(context: Context): String

    fun getTrackProperties(context: Context): Map<String, *>?
}
