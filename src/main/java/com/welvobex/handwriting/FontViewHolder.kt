/*
 * Holds the views of one font list row: the font name text and an optional delete button, both
 * looked up once from the row view.
 */
package com.welvobex.handwriting

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class FontViewHolder(viewItem: View) {
    var viewItem: View
    var fontNameView: TextView
    var deleteBtn: ImageView?

    init {
        this.viewItem = viewItem

        fontNameView = this.viewItem.findViewById(R.id.fontcell)
        deleteBtn = this.viewItem.findViewById(R.id.deleteBtn)
    }


}
