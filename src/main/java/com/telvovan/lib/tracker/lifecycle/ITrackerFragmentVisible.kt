package com.telvovan.lib.tracker.lifecycle

import androidx.fragment.app.Fragment

/**
 * Receives fragment visibility changes, for screen tracking of fragments.
 */
interface ITrackerFragmentVisible {

    /**
     * Called when the visibility of a Fragment changes.
     * @param visible whether the Fragment is now visible
     * @param fragment The Fragment who triggers this method
     */
    fun onFragmentVisibilityChanged(visible: Boolean, fragment: Fragment)
}
