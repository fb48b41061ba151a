package com.welvobex.handwriting

import android.view.View
import android.widget.TextView

/**
 * Caches the row's root view and its four TextViews, so getView looks them up only when it
 * inflates a new row.
 */
class PoetryViewHolder(view: View) {
    var titleView: TextView
    var authorView: TextView
    var kindView: TextView
    var numberV: TextView
    var viewItem: View

    init {
        viewItem = view
        titleView = viewItem.findViewById(R.id.poetry_title)
        authorView = viewItem.findViewById(R.id.poetry_author)
        kindView = viewItem.findViewById(R.id.poetry_kind)
        numberV = viewItem.findViewById(R.id.numberV)
    }
}
