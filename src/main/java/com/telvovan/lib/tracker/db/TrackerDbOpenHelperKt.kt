@file:JvmName("TrackerDbOpenHelperKt")

package com.telvovan.lib.tracker.db

import android.content.Context

/**
 * Every access returns the same shared helper, never a new one per context.
 */
val Context.database: TrackerDbOpenHelper
    get() = TrackerDbOpenHelper.getInstance(this)
