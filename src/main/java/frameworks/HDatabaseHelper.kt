/*
 * Ships a prebuilt SQLite database as an app asset, copies it into the app's databases folder when
 * no openable file is found there, and serves read-only queries from it. createDataBase must run
 * first. openDataBase must run before query, because query reads the handle that openDataBase
 * stores. close releases that handle and the helper's own one.
 */
package frameworks

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import java.io.FileOutputStream
import java.io.IOException
import java.sql.SQLException

class HDatabaseHelper(private val myContext: Context) : SQLiteOpenHelper(myContext, DB_NAME, null, DB_VERSION) {
    private var DB_PATH: String = ""
    private var database: SQLiteDatabase? = null

    init {
        // On API 21 and later the folder comes from the app's data directory; older releases build
        // it from the package name.
        DB_PATH = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myContext.applicationInfo.dataDir + "/databases/"
        } else {
            "/data/data/" + myContext.packageName + "/databases/"
        }
        println("Path 1: $DB_PATH")
    }

    @Throws(IOException::class, SQLException::class)
    fun createDataBase() {
        val dbExist = checkDataBase()
        // Opening and closing through the helper makes sure the databases folder exists before
        // copyDataBase writes into it, and copyDataBase then overwrites any empty file this leaves
        // behind.
        readableDatabase
        close()
        println("dbExist:$dbExist")
        if (dbExist) {
            openDataBase()
        } else {
            try {
                copyDataBase()
            } catch (e: IOException) {
                throw Error("Error copying database")
            }
        }
    }

    private fun checkDataBase(): Boolean {
        var checkDB: SQLiteDatabase? = null
        try {
            // A successful read-only open is the only existence test; any SQLiteException counts
            // as a missing file.
            checkDB = SQLiteDatabase.openDatabase("$DB_PATH$DB_NAME", null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: SQLiteException) {
            //database doesn't exist yet.
        }

        checkDB?.close()
        return checkDB != null
    }

    @Throws(IOException::class)
    private fun copyDataBase() {
        val myInput = myContext.assets.open(DB_NAME)
        val outFileName = DB_PATH + DB_NAME
        val myOutput = FileOutputStream(outFileName)
        // Bytes move at most ten at a time until read returns zero or -1 at the end of the asset.
        val buffer = ByteArray(10)
        var length: Int
        while (true) {
            length = myInput.read(buffer)
            if (length > 0)
                myOutput.write(buffer, 0, length)
            else
                break
        }
        myOutput.flush()
        myOutput.close()
        myInput.close()
    }

    @Throws(SQLException::class)
    fun openDataBase() {
        database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY)
        // Once the read-only handle is open, the helper's writable handle is given user version 1.
        writableDatabase?.let { it.version = 1 }
    }

    @Synchronized
    override fun close() {
        database?.close()
        super.close()
    }

    override fun onCreate(db: SQLiteDatabase?) {

    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        db.disableWriteAheadLogging()
    }

    /**
     * When the stored version is lower, the asset is copied over the existing file again, and a
     * copy failure is only printed.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (newVersion > oldVersion) {
            try {
                this.copyDataBase()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Throws if openDataBase has not run, because database is still null then.
     */
    fun query(table: String, columns: Array<String>?, selection: String?,
              selectionArgs: Array<String>?, groupBy: String?, having: String?,
              orderBy: String?): Cursor = database!!.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)

    companion object {
        private var DB_NAME = "poetry.db"
        private var DB_VERSION = 1
    }
}
