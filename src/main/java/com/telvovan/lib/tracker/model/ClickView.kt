/*
 * Data holder for a clicked view: the view, its tree path string, its kind (one of the TYPE_
 * constants) and the click content.
 */
package com.telvovan.lib.tracker.model

import android.view.View

/**
 * These constants are the allowed values of ClickView.viewType.
 */
internal const val TYPE_NORMAL_VIEW = 0
internal const val TYPE_LISTVIEW    = 1
internal const val TYPE_RECYCLEVIEW = 2
internal const val TYPE_BANNER      = 3

internal class ClickView(var view: View, var viewTree: String) {
    var level = 0
    var viewType = TYPE_NORMAL_VIEW // 0: view  1: listview 2:recycleview 3:banner
    var specifyTag = ""             // 指定的TAG，用作label显示
    var hitView: View? = null
    // tree中的最高级别
    var filterLevelCount = 3

    // 点击内容
    var content = ""
}
