package com.telvovan.lib.tracker.layout

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.telvovan.lib.tracker.utils.findClickView

/**
 * Transparent layer laid over a window. It takes no touch: on each press it finds the view under the
 * finger and its path (findClickView), and when that view is then clicked it hands them to the
 * registered function (an item of an AdapterView to the item function). It learns of the click through
 * an accessibility delegate on the pressed view, which View.performClick always calls; views that have
 * their own delegate are left alone.
 */
class TrackLayout(context: Context) : FrameLayout(context) {

    private var clickFunc: ((View, String, Long) -> Unit)? = null
    private var itemClickFunc: ((AdapterView<*>, View, Int, Long, String, Long) -> Unit)? = null

    private var pressed: View? = null
    private var pressedPath = ""

    private val clickDelegate = object : View.AccessibilityDelegate() {
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED && host === pressed) {
                pressed = null
                clicked(host)
            }
            super.sendAccessibilityEvent(host, eventType)
        }
    }

    fun registerClickFunc(func: (view: View, vID: String, time: Long) -> Unit) {
        clickFunc = func
    }

    fun registerItemClickFunc(func: (adapterView: AdapterView<*>, itemView: View, position: Int, itemId: Long,
                                     vID: String, time: Long) -> Unit) {
        itemClickFunc = func
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            pressed = findPressed(rootView, ev)?.also { view ->
                pressedPath = findClickView(view, ev)?.viewTree ?: ""
                if (!ViewCompat.hasAccessibilityDelegate(view)) view.accessibilityDelegate = clickDelegate
            }
        }
        return false
    }

    private fun clicked(view: View) {
        val time = System.currentTimeMillis()
        val list = view.parent as? AdapterView<*>
        if (list == null) {
            clickFunc?.invoke(view, pressedPath, time)
        } else {
            val position = list.getPositionForView(view)
            itemClickFunc?.invoke(list, view, position, list.getItemIdAtPosition(position), pressedPath, time)
        }
    }

    /**
     * The topmost visible clickable view (or AdapterView item) under the touch, not counting this layer.
     */
    private fun findPressed(view: View, ev: MotionEvent): View? {
        if (view is TrackLayout || view.visibility != VISIBLE) return null
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = ev.rawX.toInt() - location[0]
        val y = ev.rawY.toInt() - location[1]
        if (x < 0 || y < 0 || x >= view.width || y >= view.height) return null
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                findPressed(view.getChildAt(i), ev)?.let { return it }
            }
        }
        return if (view.isClickable || view.parent is AdapterView<*>) view else null
    }
}
