/*
 * Opens the tracker's SQLite database through Anko's managed helper and creates the event table
 * from EventContract's names. One helper is cached in the companion object and handed out by
 * getInstance, which the Context.database extension calls, so all callers share it.
 */
package com.telvovan.lib.tracker.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable

/**
 * 数据库辅助工具
 */
class TrackerDbOpenHelper(context: Context) : ManagedSQLiteOpenHelper(context, "android_tracker", version = 1) {

    companion object {
        private var instance: TrackerDbOpenHelper? = null

        /**
         * Synchronized so two threads can't each build a helper; only the first call's context is
         * ever used.
         */
        @Synchronized
        fun getInstance(context: Context) : TrackerDbOpenHelper {
            if (instance == null) {
                instance = TrackerDbOpenHelper(context)
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // The true flag adds IF NOT EXISTS, so an existing table is left alone.
        db?.createTable(EventContract.TABLE_NAME, true,
                EventContract.ID to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                EventContract.DATA to TEXT,
                EventContract.TIME to INTEGER)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}

val Context.database: TrackerDbOpenHelper
    get() = TrackerDbOpenHelper.getInstance(this)
