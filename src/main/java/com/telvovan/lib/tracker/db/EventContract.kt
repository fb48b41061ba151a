/*
 * Names the SQLite table that holds tracked events, and its id, time and data columns.
 */
package com.telvovan.lib.tracker.db

object EventContract {

    /**
     * 表名
     */
    const val TABLE_NAME = "Event"
    /**
     * [TABLE_NAME]表的列名
     */
    const val ID = "_id"
    const val TIME = "time"
    const val DATA = "data"
}
