/*
 * Makes a tracker id from the current epoch millisecond.
 */
package com.telvovan.lib.tracker.utils

/**
 * 以当前时间戳生成id（seed不参与id）
 */
inline fun generateId(seed:String): Long {
    // Two calls in the same millisecond return equal ids.
    return StringBuilder().append(System.currentTimeMillis()).toString().toLong()
}
