/*
 * Event key strings placed in TrackerEvent's "key" field; the prefixes group lifecycle, click and
 * user-account events.
 */
package com.telvovan.lib.tracker.model

internal const val APP_TRACK = "track" // app 行为数据

internal const val OPEN_HOME = "pipe.home" // 进入首页
internal const val VISITOR = "pipe.visitor" // 访客数
internal const val OPEN_APP = "pipe.open"   // 冷启动
internal const val CLOSE_APP = "pipe.close" // App关闭(离开前台)
internal const val VIEW_SCREEN = "pipe.enter"     // 浏览屏幕
internal const val CLICK = "event.click"    // App 点击事件

internal const val LOGIN = "user.login"             // 登录
internal const val LOG_OUT = "user.logout"          // 登出

/**
 * These two are public, unlike the rest, so code outside the module can use them.
 */
const val APP_ACTIVE   = "pipe.active"
const val APP_DEACTIVE   = "pipe.deactive"
