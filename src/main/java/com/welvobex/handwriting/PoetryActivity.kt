/*
 * Loads every row of table T_SHI through HDatabaseHelper into poetryList, then binds that list to
 * a PoetryAdapter on the ListView. The helper must run createDataBase before openDataBase, and the
 * cursor and helper are closed once all rows are read.
 */
package com.welvobex.handwriting

import android.os.Bundle
import android.widget.ListView
import frameworks.HDatabaseHelper
import java.io.IOException
import java.util.ArrayList
import model.Poetry

class PoetryActivity : BaseActivityNew() {
    val poetryList = ArrayList<Poetry>()
    override fun onCreate(savedInstanceState: Bundle?) {
        title = "诗词三百首"
        setContentView(R.layout.activity_poetry)
        val poetryListView = findViewById<ListView>(R.id.poetryListView)
        val dbHelper = HDatabaseHelper(this)
        try {
            dbHelper.createDataBase()
            dbHelper.openDataBase()
            // The SQL replace strips carriage returns from the poem text, and the alias keeps the
            // column name D_SHI so getColumnIndex still finds it.
            val cursor = dbHelper.query("T_SHI", arrayOf("D_TITLE", "D_AUTHOR", "replace(D_SHI, CHAR(13), '') as D_SHI", "D_KIND"), null, null, null, null, null)
            while (cursor.moveToNext()) {
                val title = cursor.getString(cursor.getColumnIndex("D_TITLE"))
                val content = cursor.getString(cursor.getColumnIndex("D_SHI"))
                val author = cursor.getString(cursor.getColumnIndex("D_AUTHOR"))
                val kind = cursor.getString(cursor.getColumnIndex("D_KIND"))
                poetryList.add(Poetry(D_SHI = content, D_AUTHOR = author, D_TITLE = title, D_KIND = kind))
            }
            cursor.close()
            dbHelper.close()
        } catch (e: IOException) {
            // An IOException during setup becomes an unchecked Error, so the activity crashes
            // instead of showing an empty list.
            throw Error("Unable to create database")
        }
        poetryListView.adapter = PoetryAdapter(poetryList, this)
        super.onCreate(savedInstanceState)
    }

    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
