package com.telvovan.lib.tracker.model

/**
 * DEBUG_ONLY logs events and reports none; DEBUG_TRACK logs them and uploads each at once;
 * RELEASE only reports (stored, uploaded in batches).
 */
enum class TrackerMode {
    DEBUG_ONLY,
    DEBUG_TRACK,
    RELEASE
}
