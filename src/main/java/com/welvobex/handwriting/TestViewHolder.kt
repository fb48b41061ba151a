package com.welvobex.handwriting

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Holds the views of one list row so they are looked up once.
 */
class TestViewHolder(viewItem: View) {
    var viewItem: View
    var str: TextView
    var btn: ImageView?

    init {
        this.viewItem = viewItem

        str = this.viewItem.findViewById<View>(R.id.fontcell) as TextView
        // Nullable because the row layout may not contain deleteBtn.
        btn = this.viewItem.findViewById(R.id.deleteBtn)
    }


}
