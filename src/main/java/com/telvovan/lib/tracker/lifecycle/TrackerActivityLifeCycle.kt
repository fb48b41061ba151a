/*
 * Handles each activity lifecycle event, then forwards it to the wrapped callback. Started
 * activities are held weakly in a list, so the list going from empty to non-empty marks the app
 * entering the foreground, and going back to empty marks it leaving. Resumed activities become
 * screen views unless they are ignored, repeated or blacklisted, and the previous screen becomes
 * the referer. FragmentActivity instances get the shared fragment callback registered on create
 * and removed on destroy.
 */
package com.telvovan.lib.tracker.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.layout.wrap
import com.telvovan.lib.tracker.utils.getTrackName
import com.telvovan.lib.tracker.utils.getTrackProperties
import com.telvovan.lib.tracker.utils.getTrackTitle
import com.telvovan.lib.tracker.utils.isBlackListOfEnter
import java.lang.ref.WeakReference

class TrackerActivityLifeCycle(callback: Application.ActivityLifecycleCallbacks) : Application.ActivityLifecycleCallbacks {

    private var source: Application.ActivityLifecycleCallbacks? = callback
    val fragmentLifeCycle: TrackerFragmentLifeCycle = TrackerFragmentLifeCycle()
    /**
     * Activities started but not yet stopped, held weakly so tracking does not keep them alive.
     */
    private val refs = ArrayList<WeakReference<Activity>>()
    /**
     * Activity tracked last by track(), so a repeated resume of it records no second screen view.
     */
    private var last: WeakReference<Activity>? = null

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        activity?.let {
            if (!isBlackListOfEnter(it.javaClass.canonicalName)) {
                wrap(it)
            }
        }
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifeCycle, true)
        }
        source?.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity?) {
        // Empty means nothing was visible, so this start brings the app to the foreground;
        // Tracker.isFirst picks onOpen or onActive.
        if (refs.isEmpty()) {
            if (Tracker.isFirst) {
                Tracker.onOpen()
            } else {
                Tracker.onActive()
            }
        }
        activity?.let { refs.add(WeakReference(it)) }
        source?.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity?) {
        activity?.let {
            if (it is ITrackerIgnore) {
                if (!it.isIgnored()) {
                    track(it)
                }
            } else {
                track(it)
            }
        }
        source?.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity?) {
        source?.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity?) {
        activity?.let {
            // Removes by identity, and a null or unlisted activity leaves the list unchanged.
            // Example: after A and B start, A stopping leaves [B], so the background branch waits
            // for B.
            refs.firstOrNull { ref -> ref.get() == it }?.let { ref -> refs.remove(ref) }
        }
        if (refs.isEmpty()) {
            Log.e("=======>", "went background")
            Tracker.screenName = if (activity == null) "" else activity.getTrackName()
            Tracker.onDeactive()
            // Cleared so that returning to the same activity records a fresh screen view.
            last = null
        }
        source?.onActivityStopped(activity)
    }

    override fun onActivityDestroyed(activity: Activity?) {
        if (refs.isEmpty()) {
            Tracker.screenName = if (activity == null) "" else activity.getTrackName()
            Tracker.onClose()
        }
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifeCycle)
        }
        source?.onActivityDestroyed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        source?.onActivitySaveInstanceState(activity, outState)
    }

    /**
     * Records a screen view for the activity, unless it is the one tracked last
     * or its class is blacklisted.
     */
    private fun track(activity: Activity) {
        if (last?.get() == activity) return
        // Set before the blacklist check, so a blacklisted activity still counts as last.
        last = WeakReference(activity)
        if (isBlackListOfEnter(activity.javaClass.canonicalName)) return
        // Copied before screenName and screenClass are overwritten, so the referer is the previous
        // screen.
        Tracker.referer = Tracker.screenName
        Tracker.refererClass = Tracker.screenClass
        Tracker.screenName = activity.getTrackName()
        Tracker.screenClass = activity.javaClass.canonicalName
        Tracker.screenTitle = activity.getTrackTitle()
        Tracker.parent = ""
        Tracker.parentClass = ""
        Tracker.trackScreen(activity.getTrackProperties())
    }
}
