/*
 * Updates the screen state kept in Tracker when a fragment resumes, then records the screen, so
 * every event sent afterwards carries the fragment as screen and its activity as parent.
 */
package com.telvovan.lib.tracker.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.utils.getTrackName
import com.telvovan.lib.tracker.utils.getTrackProperties
import com.telvovan.lib.tracker.utils.getTrackTitle
import com.telvovan.lib.tracker.utils.isBlackListOfEnter

/**
 * Records a screen view for each fragment that resumes visible, with its activity as parent.
 */
class TrackerFragmentLifeCycle : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        // Fragments that are hidden, marked not visible through userVisibleHint, or ignored by
        // themselves record nothing and leave the current screen unchanged.
        if (f.isHidden || !f.userVisibleHint || (f is ITrackerIgnore && f.isIgnored())) return
        if (isBlackListOfEnter(f.javaClass.name)) return
        val activity = f.activity ?: return
        // The old screen must become the referer before screenName is overwritten below.
        Tracker.referer = Tracker.screenName
        Tracker.refererClass = Tracker.screenClass
        Tracker.parent = activity.getTrackName()
        Tracker.parentClass = activity.javaClass.canonicalName
        Tracker.screenName = f.getTrackName()
        Tracker.screenClass = f.javaClass.canonicalName
        Tracker.screenTitle = f.getTrackTitle()
        Tracker.trackScreen(f.getTrackProperties())
    }
}
