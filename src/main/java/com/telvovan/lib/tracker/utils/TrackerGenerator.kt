package com.telvovan.lib.tracker.utils

/**
 * 以当前时间戳生成id（seed的hashCode仅作为StringBuilder的初始容量）
 */
inline fun generateId(seed:String): Long {
    // The id equals the current milliseconds, so same-millisecond calls collide.
    return StringBuilder(seed.hashCode()).append(System.currentTimeMillis()).toString().toLong()
}
