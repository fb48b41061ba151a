/*
 * Supports an analytics tracker: it derives names, titles and property maps for activities,
 * fragments and touched views, finds which view a touch landed on, and sends events. findClickView
 * seeds a ClickView at the root view, and searchClickView descends only into visible children that
 * contain the touch point. On the way down it builds a dotted path of class names with sibling
 * indexes and list or banner positions. trackEvent reports through TrackerService, then hands the
 * event to the optional global callback and logs it according to Tracker.mode.
 */
package com.telvovan.lib.tracker.utils

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.telvovan.lib.tracker.R
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.layout.TrackLayout
import com.telvovan.lib.tracker.lifecycle.ITrackerHelper
import com.telvovan.lib.tracker.model.ClickView
import com.telvovan.lib.tracker.model.TYPE_BANNER
import com.telvovan.lib.tracker.model.TYPE_LISTVIEW
import com.telvovan.lib.tracker.model.TYPE_RECYCLEVIEW
import com.telvovan.lib.tracker.model.TrackerEvent
import com.telvovan.lib.tracker.model.TrackerMode
import com.telvovan.lib.tracker.service.TrackerService
import java.util.Collections

const val TAG = "AndroidTracker"

/**
 * Global callback run by trackEvent after each report; null means no callback.
 */
var trackerFunc: ((TrackerEvent) -> Unit)? = null

fun setTrackerFun(f: ((TrackerEvent) -> Unit)?) {
    trackerFunc = f
}

val PRETTY_GSON: Gson by lazy { GsonBuilder().setPrettyPrinting().create() }

// Stored events are read back with whole numbers kept whole (3, not 3.0).
val GSON: Gson by lazy { GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create() }

/**
 * Name order: the ITrackerHelper name, then the canonical class name passed through
 * replaceTelvovanPackage, then toString(); toString() never returns null, so the final !! holds.
 */
fun Activity.getTrackName(): String {

    var trackName: String? = null
    if (this is ITrackerHelper) {
        trackName = this.getTrackName(Tracker.trackContext.applicationContext)
    }
    if (trackName.isNullOrEmpty()) {
        trackName = javaClass.canonicalName.replaceTelvovanPackage()
    }
    if (trackName.isNullOrEmpty()) {
        trackName = this.toString()
    }

    return trackName!!
}

/**
 * Same three-step fallback as the Activity version.
 */
fun Fragment.getTrackName(): String {
    var trackName: String? = null
    if (this is ITrackerHelper) {
        trackName = this.getTrackName(Tracker.trackContext.applicationContext)
    }
    if (trackName.isNullOrEmpty()) {
        trackName = javaClass.canonicalName.replaceTelvovanPackage()
    }
    if (trackName.isNullOrEmpty()) {
        trackName = this.toString()
    }

    return trackName!!
}

fun Activity?.getTrackTitle(): String {
    return this?.title?.toString() ?: ""
}


/**
 * A fragment has no title of its own here; it uses its host activity's title, or "" when detached.
 */
fun Fragment.getTrackTitle(): String {
    return this.activity?.getTrackTitle() ?: ""
}

/**
 * Null values from the helper are dropped because the result map holds non-null Any; an activity
 * that is not an ITrackerHelper gets an empty map.
 */
fun Activity.getTrackProperties(): MutableMap<String, Any> {
    val map = HashMap<String, Any>()
    if (this is ITrackerHelper) {
        this.getTrackProperties(Tracker.trackContext.applicationContext)?.filterValues {
            it != null
        }?.forEach {
            map[it.key] = it.value!!
        }
    }
    return map
}

fun Fragment.getTrackProperties(): MutableMap<String, Any> {
    val map = HashMap<String, Any>()
    if (this is ITrackerHelper) {
        this.getTrackProperties(Tracker.trackContext.applicationContext)?.filterValues {
            it != null
        }?.forEach {
            map[it.key] = it.value!!
        }
    }
    return map
}

fun View.getTrackProperties(ev: MotionEvent?): MutableMap<String, Any> {
    val map = HashMap<String, Any>()

    // Base entries come first, so registered entries with the same key ("elementType", "content")
    // overwrite them.
    map["elementType"] = javaClass.name
    if (this is TextView) {
        map["content"] = this.text?.toString() ?: ""
    }

    Tracker.elementsProperties[this]?.filterValues {
        it != null
    }?.forEach {
        map[it.key] = it.value!!
    }

    // Removing after reading means registered properties apply to one click only; a later click on
    // the same view gets just the base entries.
    Tracker.elementsProperties.remove(this)

    return map
}


internal fun findClickView(view: View, ev: MotionEvent?): ClickView? {
    Log.e(TAG, "bigdata-->findClickView")
    // The search starts at the root with an empty path; hitView is the view that received the
    // touch, used to stop descent and to find list positions.
    val myView = ClickView(view.rootView, "")
    myView.hitView = view
    return searchClickView(myView, ev,0)
}

/**
 * Walks down from the root toward the touched view, sharing one ClickView across the recursion;
 * level, filterLevelCount and viewTree accumulate on it, and are set back when a branch fails.
 */
private tailrec fun searchClickView(myView: ClickView, event: MotionEvent?, index: Int): ClickView? {
    var rs: ClickView? = null
    val element = myView.view
    //如果不在view的范围内,则直接跳过
    if (!element.isInView(event)) {
        return rs
    }
    //过滤TrackLayout
    if (TrackLayout::class.java == element.javaClass) {
        return rs
    }
    myView.level += 1
    // At depth 2 a container that is not a LinearLayout raises filterLevelCount, which level must
    // exceed before segments are added to the path.
    if (2 == myView.level && "LinearLayout" != element.javaClass.simpleName) {
        myView.filterLevelCount++
    }
    if (myView.level > myView.filterLevelCount) {
        // Adds a segment such as ".FrameLayout[1]", where the index counts earlier siblings with
        // the same simple class name.
        myView.viewTree = (myView.viewTree + "." + element.javaClass.simpleName + "[" + index +"]")
    }
    Log.i(TAG, "bigdata-->tag = ${element.tag}")
    //判断是否设置忽略埋点
    val tag = element.tag
    if (tag != null) {
        val tagStr = element.tag.toString()
        // "wdIgnore" returns null, so the parent loop moves on to later siblings; "EventPrefix_"
        // stops the search here, e.g. "EventPrefix_buy" gives specifyTag "buy".
        if (tagStr.startsWith("wdIgnore")) {
            return rs
        } else if (tagStr.startsWith("EventPrefix_")) {
            myView.specifyTag = tagStr.replace("EventPrefix_", "")
            return myView
        }
    }
    if (element !is ViewGroup) {
        // Content comes from hitView, not from the leaf reached here.
        if (myView.hitView is TextView) {
            myView.content = (myView.hitView as TextView).text.toString()
        }
        return myView
    } else if (element is AbsListView) {
        myView.viewType = TYPE_LISTVIEW
        // The row position is appended to this list's own segment, e.g. ".ListView[0][3]".
        val position = element.getPositionForView(myView.hitView)
        if (position != AdapterView.INVALID_POSITION) {
            myView.viewTree = (myView.viewTree + "[" + position + "]")
        }
    } else if (element is RecyclerView) {
        myView.viewType = TYPE_RECYCLEVIEW
        var position: Int = RecyclerView.NO_POSITION
        // findRecycleViewHolder climbs parents to the view whose layoutParams are
        // RecyclerView.LayoutParams; if the climb runs out of parents the cast throws, and
        // position stays NO_POSITION.
        try {
            val holder =
                    findRecycleViewHolder(myView.hitView)
            position = element.getChildAdapterPosition(holder)
        } catch (e: Exception) {

        }
        if (position != RecyclerView.NO_POSITION) {
            myView.viewTree = (myView.viewTree + "[" + position + "]")

        }
    } else if (element is ViewPager) {
        val tag = element.getTag(R.id.viewpager_bind_banner_good_content)
        if (tag != null) {
            val bannerContent = tag as List<String>
            // A looping pager index is folded back into the list: currentItem 7 with 3 items gives
            // 1, and that item's text is cut to 50 characters.
            val position = calcBannerItemPosition(bannerContent, element.currentItem)
            val contentStr = truncateViewContent(bannerContent[position])
            myView.viewTree = (myView.viewTree + "[" + position + "]")
            myView.viewType = TYPE_BANNER
            myView.content = contentStr
        }
    }

    // Descent stops at a group with no children or at the touched view itself.
    if (element.childCount == 0 || myView.hitView == myView.view) {
        return myView
    }
    val countMap = ArrayList<String>()
    // Snapshot taken so that each failed child branch is undone and its depth and path do not leak
    // into the next sibling.
    val level = myView.level
    val filterLevelCount = myView.filterLevelCount
    val viewTree = myView.viewTree
    for (i in 0 until element.childCount) {
        myView.view = element.getChildAt(i)
        // The count is read before adding, so the first TextView among siblings gets index 0 and
        // the second gets 1.
        val count = Collections.frequency(countMap, myView.view.javaClass.simpleName)
        countMap.add(myView.view.javaClass.simpleName)
        rs = searchClickView(myView, event,count)
        if (rs != null) {
            return rs
        }
        myView.level = level
        myView.filterLevelCount = filterLevelCount
        myView.viewTree = viewTree
    }
    return null
}

/**
 * Example: position 5 with 3 items gives 2.
 */
fun calcBannerItemPosition(bannerContent: List<*>, position: Int): Int {
    return position % bannerContent.size
}

/**
 * Null gives "", and a 60-character string keeps its first 50 characters.
 */
fun truncateViewContent(value: String?): String {
    if(null == value){
        return ""
    }
    var content: String = value
    if (!TextUtils.isEmpty(content)) {
        if (content.length > 50) {
            content = content.substring(0, 50)
        }
    }
    return content
}

private fun findRecycleViewHolder(target: View?): View {
    if (target?.layoutParams is RecyclerView.LayoutParams) {
        return target
    }
    return findRecycleViewHolder(target?.parent as View)
}

/**
 * Compares the raw screen touch point with the view's on-screen box; all edges are exclusive, and
 * a null event is treated as point (0,0).
 */
private fun View?.isInView(ev: MotionEvent?): Boolean {
    if (this == null || this.visibility != View.VISIBLE) {
        return false
    }
    val x = ev?.rawX?.toInt() ?: 0
    val y = ev?.rawY?.toInt() ?: 0
    val locationArray = IntArray(2)
    this.getLocationOnScreen(locationArray)
    val px = locationArray[0]
    val py = locationArray[1]
    val viewRealWidth = this.width
    val viewRealHeight = this.height
    return x > px && x < px + viewRealWidth && y > py && y < py + viewRealHeight
}

internal fun trackEvent(event:TrackerEvent, background:Boolean = false, foreground:Boolean = false){
    val vid = Tracker.vid
    // Without a vid, a "pipe.open" event first causes a separate "pipe.visitor" event carrying
    // buildInProperties; neither event gets a vid stamped.
    if (vid.isNullOrEmpty()&& event.event == "pipe.open") {
        val visitor = TrackerEvent("pipe.visitor")
        val properties = HashMap<String, Any>()
        properties.putAll(buildInProperties)
        visitor.addProperties(properties)
        TrackerService.report(visitor)

        log(visitor)
    }else{
        event.vid = vid
    }
    // The event is reported before the callback and the log see it; background and foreground are
    // passed through unchanged.
    TrackerService.report(event, background, foreground)

    trackerFunc?.invoke(event)

    log(event)
}

fun log(event: TrackerEvent){
    // Both debug modes print the event as pretty JSON at debug level; any other mode prints
    // nothing.
    if (Tracker.mode == TrackerMode.DEBUG_ONLY) {
        event.toPrettyJson().log()
    } else if (Tracker.mode == TrackerMode.DEBUG_TRACK) {
        event.toPrettyJson().log()
    }
}

private fun String.log(){
    Log.d(TAG,this)
}
