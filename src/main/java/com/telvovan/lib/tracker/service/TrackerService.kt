package com.telvovan.lib.tracker.service

import android.content.ContentValues
import android.database.DatabaseUtils
import android.util.Log
import com.google.gson.JsonObject
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.db.EventContract
import com.telvovan.lib.tracker.db.database
import com.telvovan.lib.tracker.model.TrackerEvent
import com.telvovan.lib.tracker.model.TrackerMode
import com.telvovan.lib.tracker.model.TrackerResult
import com.telvovan.lib.tracker.utils.GSON
import com.telvovan.lib.tracker.utils.TAG
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Stores each event in the Event table and uploads the stored ones to Tracker.reportUrl, deleting
 * those the server accepted; the rest stay for the next upload. All of it runs in turn on one
 * background thread, so two uploads never send the same rows.
 */
object TrackerService {

    /**
     * Stored events that make an upload on their own.
     */
    private const val BATCH = 10

    /**
     * Most events sent in one upload.
     */
    private const val MAX_UPLOAD = 100

    private val api: TrackerServerApi by lazy {
        Retrofit.Builder()
                .baseUrl(Tracker.reportUrl.toHttpUrl().resolve("/")!!)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(TrackerServerApi::class.java)
    }

    /**
     * Stores [event] (nothing in DEBUG_ONLY mode) and uploads the stored events when the app goes to
     * the [background] or comes to the [foreground], in DEBUG_TRACK mode, or once BATCH are stored.
     * An event is stored as it was made and built (TrackerEvent.build) when it is uploaded.
     */
    fun report(event: TrackerEvent, background: Boolean = false, foreground: Boolean = false) {
        if (Tracker.mode == TrackerMode.DEBUG_ONLY) return
        val data = GSON.toJson(event)
        Observable.fromCallable { store(event.time, data) }
                .subscribeOn(Schedulers.single())
                .filter { count -> background || foreground || Tracker.mode == TrackerMode.DEBUG_TRACK || count >= BATCH }
                .map { stored() }
                .filter { rows -> rows.isNotEmpty() }
                .flatMap { rows ->
                    val events = rows.map { it.second }
                    api.report(Tracker.reportUrl, Tracker.vid, Tracker.branch, GSON.toJson(events.map { it.build() }))
                            .map { response -> TrackerResult(events, response) }
                            .filter { result -> result.response.isSuccessful && accepted(result.response.body()) }
                            .map { rows.map { it.first } }
                }
                .subscribe({ ids -> delete(ids) }, { e -> Log.w(TAG, "events kept for the next upload: $e") })
    }

    /**
     * Stores one event and answers how many are stored now.
     */
    private fun store(time: Long, data: String): Long = Tracker.trackContext.applicationContext.database.use {
        insert(EventContract.TABLE_NAME, null, ContentValues().apply {
            put(EventContract.TIME, time)
            put(EventContract.DATA, data)
        })
        DatabaseUtils.queryNumEntries(this, EventContract.TABLE_NAME)
    }

    private fun stored(): List<Pair<Long, TrackerEvent>> = Tracker.trackContext.applicationContext.database.use {
        query(EventContract.TABLE_NAME, arrayOf(EventContract.ID, EventContract.DATA), null, null, null, null,
                EventContract.ID, MAX_UPLOAD.toString()).use { cursor ->
            val rows = ArrayList<Pair<Long, TrackerEvent>>()
            while (cursor.moveToNext()) rows.add(cursor.getLong(0) to GSON.fromJson(cursor.getString(1), TrackerEvent::class.java))
            rows
        }
    }

    private fun delete(ids: List<Long>) = Tracker.trackContext.applicationContext.database.use {
        delete(EventContract.TABLE_NAME, "${EventContract.ID} IN (${ids.joinToString(",") { "?" }})",
                ids.map { it.toString() }.toTypedArray())
    }

    /**
     * The server answers {"success":true} when it stored the events.
     */
    private fun accepted(body: String?): Boolean = try {
        GSON.fromJson(body, JsonObject::class.java)?.get("success")?.asBoolean == true
    } catch (e: Exception) {
        false
    }
}
