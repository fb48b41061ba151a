/*
 * Supplies the tracker an application Context and activity-lifecycle callback registration.
 */
package com.telvovan.lib.tracker.lifecycle

import android.app.Application
import android.content.Context

interface ITrackerContext {

    val applicationContext: Context

    fun registerActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks)

}
