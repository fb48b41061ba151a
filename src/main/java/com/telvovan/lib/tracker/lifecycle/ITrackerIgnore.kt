package com.telvovan.lib.tracker.lifecycle

/**
 * An activity or fragment implementing this records no screen view while isIgnored() is true.
 */
interface ITrackerIgnore {

    fun isIgnored(): Boolean
}
