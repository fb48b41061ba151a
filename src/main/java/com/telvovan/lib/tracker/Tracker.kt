package com.telvovan.lib.tracker

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.telvovan.lib.tracker.lifecycle.ITrackerContext
import com.telvovan.lib.tracker.lifecycle.TrackerActivityLifeCycle
import com.telvovan.lib.tracker.model.APP_ACTIVE
import com.telvovan.lib.tracker.model.APP_DEACTIVE
import com.telvovan.lib.tracker.model.CLICK
import com.telvovan.lib.tracker.model.CLOSE_APP
import com.telvovan.lib.tracker.model.OPEN_APP
import com.telvovan.lib.tracker.model.TrackerEvent
import com.telvovan.lib.tracker.model.TrackerMode
import com.telvovan.lib.tracker.model.VIEW_SCREEN
import com.telvovan.lib.tracker.utils.getTrackProperties
import java.util.UUID
import java.util.WeakHashMap
import com.telvovan.lib.tracker.utils.trackEvent as send

/**
 * The tracker: holds the settings and the current screen that every event copies, and turns app
 * events (open, active, deactive, close, screen, click, custom) into reported TrackerEvents.
 */
object Tracker {

    private const val PREFS = "android_tracker"
    private const val PREF_VID = "vid"

    lateinit var trackContext: ITrackerContext

    /**
     * Visitor id: empty until the first open ever, then kept in the tracker's preferences.
     */
    var vid = ""
    var mode = TrackerMode.RELEASE
    var channelId = ""
    var projectName = ""
    var branch = ""
    /**
     * Full address the stored events are uploaded to.
     */
    var reportUrl = ""

    var screenName = ""
    var screenTitle = ""
    var screenClass: String? = ""
    var referer = ""
    var refererClass: String? = ""
    var parent = ""
    var parentClass: String? = ""

    /**
     * True until the app first comes to the foreground after set-up: that start is the cold open.
     */
    var isFirst = true

    /**
     * Sent with every event.
     */
    val additionalProperties = HashMap<String, Any?>()

    /**
     * Properties sent with the next click on the view (read once by View.getTrackProperties).
     */
    val elementsProperties = WeakHashMap<View, Map<String, Any?>>()

    /**
     * Sets the tracker up: wraps [callback] in a TrackerActivityLifeCycle and registers it on [context],
     * so activities report open, screens, clicks and background; events go to [reportUrl].
     */
    @JvmOverloads
    fun init(context: ITrackerContext, reportUrl: String,
             callback: Application.ActivityLifecycleCallbacks = NO_CALLBACKS) {
        trackContext = context
        this.reportUrl = reportUrl
        isFirst = true
        vid = prefs().getString(PREF_VID, "") ?: ""
        context.registerActivityLifecycleCallbacks(TrackerActivityLifeCycle(callback))
    }

    fun onOpen() {
        isFirst = false
        send(TrackerEvent(OPEN_APP), foreground = true)
        if (vid.isEmpty()) {
            vid = UUID.randomUUID().toString()
            prefs().edit().putString(PREF_VID, vid).apply()
        }
    }

    fun onActive() = send(TrackerEvent(APP_ACTIVE), foreground = true)

    fun onDeactive() = send(TrackerEvent(APP_DEACTIVE), background = true)

    fun onClose() = send(TrackerEvent(CLOSE_APP), background = true)

    fun trackScreen(properties: Map<String, Any?>?) = send(TrackerEvent(VIEW_SCREEN).apply { addProperties(properties) })

    /**
     * A click on [view]; [vID] is its path in the view tree, [time] when it was clicked.
     */
    fun trackView(view: View, vID: String, time: Long) {
        val event = TrackerEvent(CLICK)
        event.time = time
        event.addProperties(view.getTrackProperties(null))
        event.addProperties(mapOf("elementPath" to vID))
        send(event)
    }

    /**
     * A click on the item [itemView] at [position] of [adapterView].
     */
    fun trackAdapterView(adapterView: AdapterView<*>, itemView: View, position: Int, itemId: Long, vID: String, time: Long) {
        val event = TrackerEvent(CLICK)
        event.time = time
        event.addProperties(itemView.getTrackProperties(null))
        event.addProperties(mapOf("elementPath" to vID, "position" to position, "itemId" to itemId))
        send(event)
    }

    /**
     * A custom event; the key must hold no Chinese characters (TrackerEvent refuses it).
     */
    fun trackEvent(key: String, properties: Map<String, Any?>?) = send(TrackerEvent(key).apply { addProperties(properties) })

    private fun prefs() = trackContext.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private val NO_CALLBACKS = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity?) {}
        override fun onActivityResumed(activity: Activity?) {}
        override fun onActivityPaused(activity: Activity?) {}
        override fun onActivityStopped(activity: Activity?) {}
        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity?) {}
    }
}
