/*
 * Carrier categories, each giving a Chinese display name through desc(), which TrackerEvent.build
 * writes as "carrier".
 */
package com.telvovan.lib.tracker.model

enum class TrackerMNC {
    OTHER {
        override fun desc() = "未知"
    },
    CMCC {
        override fun desc() = "中国移动"
    },
    CUCC {
        override fun desc() = "中国联通"
    },
    CTCC {
        override fun desc() = "中国电信"
    };

    abstract fun desc(): String

}
