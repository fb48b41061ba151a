/*
 * Overlays a TrackLayout on an activity's decor view, a popup's content view or any view's window
 * root, and routes its click and item-click callbacks to Tracker.trackView and
 * Tracker.trackAdapterView. Each function adds the layout as the last child of the target
 * ViewGroup and sets its elevation to 999, so it sits above the other children. Nothing happens
 * when the target is not a ViewGroup.
 */
package com.telvovan.lib.tracker.layout

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.PopupWindow

import androidx.core.view.ViewCompat

import com.telvovan.lib.tracker.Tracker

/**
 * 使用自定义View包装[activity]的顶层ViewGroup
 *
 * @param activity 待包装Activity
 */
fun wrap(activity: Activity) {
    val decorView = activity.window.decorView
    // The is-check lets the smart cast to ViewGroup allow addView.
    if (decorView != null && decorView is ViewGroup) {
        val layout = TrackLayout(activity).apply {
            registerClickFunc { view, vID, time -> Tracker.trackView(view, vID, time) }
            registerItemClickFunc { adapterView, itemView, position, itemId, vID, time -> Tracker.trackAdapterView(adapterView, itemView, position, itemId, vID, time) }
        }
        // Match-parent params make the overlay cover the whole decor view.
        decorView.addView(layout, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        ViewCompat.setElevation(layout, 999f)
    }
}

/**
 * 使用自定义View包装[popup]的顶层ViewGroup
 *
 * @param popup 待包装PopupWindow
 */
fun wrapWindow(popup: PopupWindow) {
    val popupContent = popup.contentView
    if (popupContent != null && popupContent is ViewGroup) {
        val layout = TrackLayout(popupContent.context).apply {
            registerClickFunc { view, vID, time -> Tracker.trackView(view, vID, time) }
            registerItemClickFunc { adapterView, itemView, position, itemId, vID, time -> Tracker.trackAdapterView(adapterView, itemView, position, itemId, vID, time) }
        }
        // The size is copied from the content view's current pixel width and height instead of
        // MATCH_PARENT.
        popupContent.addView(layout, ViewGroup.LayoutParams(popupContent.width, popupContent.height))
        ViewCompat.setElevation(layout, 999f)
    }
}

/**
 * 使用自定义View包装[view]所在窗口的根ViewGroup
 *
 * @param view 窗口中的任意View
 */
fun wrapWindow(view: View) {
    // rootView is the top view of the window that holds view, such as a dialog's decor, and not
    // necessarily the activity's.
    val decorView = view.rootView
    if (decorView != null && decorView is ViewGroup) {
        val layout = TrackLayout(decorView.context).apply {
            registerClickFunc { view, vID, time -> Tracker.trackView(view, vID, time) }
            registerItemClickFunc { adapterView, itemView, position, itemId, vID, time -> Tracker.trackAdapterView(adapterView, itemView, position, itemId, vID, time) }
        }
        decorView.addView(layout, ViewGroup.LayoutParams(decorView.width, decorView.height))
        ViewCompat.setElevation(layout, 999f)
    }
}
