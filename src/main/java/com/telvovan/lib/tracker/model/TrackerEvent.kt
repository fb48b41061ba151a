/*
 * Builds one analytics event. The constructor snapshots the current screen, referrer, parent and
 * branch from Tracker, copies Tracker's global properties and derives utm. addProperties then
 * merges caller values, build flattens everything into a key/utm/time map with a nested extra map
 * for device, network and custom data, and toPrettyJson serializes that map.
 */
package com.telvovan.lib.tracker.model

import com.google.gson.annotations.SerializedName
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.utils.PRETTY_GSON
import com.telvovan.lib.tracker.utils.getBuildInObject
import com.telvovan.lib.tracker.utils.getMNC
import com.telvovan.lib.tracker.utils.getNetworkType
import com.telvovan.lib.tracker.utils.isChinese
import com.telvovan.lib.tracker.utils.replaceTelvovanPackage

data class TrackerEvent(@SerializedName("key") var event: String) {

    @SerializedName("utm")
    private var utm         = ""

    @SerializedName("vid")
    var vid                 = ""

    @SerializedName("properties")
    private var properties  = HashMap<String, Any>()

    @SerializedName("time")
    internal var time       = System.currentTimeMillis()

    @SerializedName("screenName")
    private var screenName  = Tracker.screenName

    @SerializedName("screenTitle")
    private var screenTitle = Tracker.screenTitle

    @SerializedName("screenClass")
    private var screenClass  = Tracker.screenClass

    @SerializedName("referer")
    private var referer     = Tracker.referer

    @SerializedName("refererClass")
    private var refererClass     = Tracker.refererClass

    @SerializedName("parent")
    private var parent = Tracker.parent
    @SerializedName("parentClass")
    private var parentClass = Tracker.parentClass
    @SerializedName("branch")
    private var branch = Tracker.branch
    init {
        if (event.isChinese()) {
            throw RuntimeException("事件:$event 不支持中文字符")
        }

        // Null-valued global properties are skipped, so the map holds only non-null values, which
        // the !! relies on.
        Tracker.additionalProperties
                .filterValues { it != null }
                .forEach {
                    properties[it.key] = it.value!!
                }

        // Produces channel.project..screen; for example, channel a, project p and rewritten screen
        // name s give "a.p..s", where the screen name is passed through replaceTelvovanPackage
        // when projectName is non-null.
        utm = "${Tracker.channelId}.${Tracker.projectName}."+
                "."+"${Tracker.projectName ?.let { Tracker.screenName.replaceTelvovanPackage() }}"
    }

    fun addProperties(properties: Map<String, Any?>?) {
        // A null map returns early, null values are dropped, and a key already present is
        // overwritten.
        properties
                ?.filterValues { it != null }
                ?.forEach {
                    this.properties[it.key] = it.value!!
                } ?: return
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): Map<String, Any?> {
        val eventMap = hashMapOf<String, Any?>()

        eventMap["utm"] = utm
        eventMap["key"] = event
        eventMap["time"] = time
        if (!branch.isNullOrEmpty()){
            eventMap["branch"] = branch
        }
        val extra = hashMapOf<String, Any?>()
        // Referrer is the value captured at construction.
        extra["referrer"] = referer

        extra.putAll(getBuildInObject())
        val context = Tracker.trackContext
        extra["networkType"] = getNetworkType(context.applicationContext).desc()
        // Carrier is reported only when the network type is not Wi-Fi.
        if (getNetworkType(context.applicationContext) != TrackerNetworkType.WIFI) {
            extra["carrier"] = getMNC(context.applicationContext).desc()
        }

        // Added last, so custom properties replace built-in, referrer or network entries that have
        // the same key.
        extra.putAll(properties)
        eventMap["extra"] = extra

        return eventMap
    }

    fun toPrettyJson(): String = PRETTY_GSON.toJson(build())

}
