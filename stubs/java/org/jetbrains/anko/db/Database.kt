// Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite), which no registry here serves: a small working
// replacement with only what the tracker calls (ManagedSQLiteOpenHelper.use, createTable and the column types).
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * An open helper whose [use] opens the database and closes it again when no other [use] is running.
 */
abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory? = null,
                                       version: Int = 1) : SQLiteOpenHelper(ctx, name, factory, version) {
    private var users = 0
    private var db: SQLiteDatabase? = null

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return openDatabase().f()
        } finally {
            closeDatabase()
        }
    }

    @Synchronized
    private fun openDatabase(): SQLiteDatabase {
        if (++users == 1) db = writableDatabase
        return db!!
    }

    @Synchronized
    private fun closeDatabase() {
        if (--users == 0) db?.close()
    }
}

class SqlTypeModifier internal constructor(val modifier: String)

class SqlType internal constructor(val name: String) {
    operator fun plus(m: SqlTypeModifier) = SqlType("$name ${m.modifier}")
}

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val AUTOINCREMENT = SqlTypeModifier("AUTOINCREMENT")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL(columns.joinToString(", ", "CREATE TABLE $ifNot`$tableName`(", ")") { "`${it.first}` ${it.second.name}" })
}
