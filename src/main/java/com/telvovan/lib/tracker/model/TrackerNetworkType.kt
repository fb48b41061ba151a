package com.telvovan.lib.tracker.model

/**
 * Network the device uses, reported as "networkType"; desc() gives the label sent.
 */
enum class TrackerNetworkType {
    NONE {
        override fun desc() = "NONE"
    },
    WIFI {
        override fun desc() = "WIFI"
    },
    MOBILE_2G {
        override fun desc() = "2G"
    },
    MOBILE_3G {
        override fun desc() = "3G"
    },
    MOBILE_4G {
        override fun desc() = "4G"
    },
    MOBILE_5G {
        override fun desc() = "5G"
    },
    UNKNOWN {
        override fun desc() = "未知"
    };

    abstract fun desc(): String
}
