/*
 * Lets the user type or generate text and opens one of two copybook screens with it. onCreate
 * fills the EditText from a "poetry" extra or a default poem, makes both buttons pass the text as
 * the "text" extra, and works out cnum from the screen width. The menu's random-fill item reads
 * cnum and COLUMN_COUNT to decide how many characters to insert, so it depends on onCreate having
 * run first.
 */
package com.welvobex.handwriting

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.welvobex.handwriting.ui.CopybookActivityNew

class CreateActivity : BaseActivityNew() {
    /**
     * Columns per line, used both for the cell width in cnum and to turn cnum into a character
     * count.
     */
    val COLUMN_COUNT = 15

    /**
     * Set in onCreate and read only by the action_hanzi item; it stays 0 until onCreate runs.
     */
    var cnum = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses reflection to set the private mHiddenApiWarningShown field of the current
        // ActivityThread to true; if any lookup throws, the error is printed and the screen still
        // builds.
        closeAndroidPDialog()
        title = "创建字帖"
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(R.layout.activity_create)
        val generateEButton = findViewById<Button>(R.id.generateEButton)
        val generateECButton = findViewById<Button>(R.id.generateECButton)
        val editText: EditText = findViewById(R.id.textView)
        editText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    hideKeyboard(v)
                }
            }
        }
        // Both buttons share the same empty-text check and extra key and differ only in the
        // target: CopybookActivityNew here, ECopybookActivity below.
        generateEButton.setOnClickListener {
            if (editText.text == null || editText.text.length == 0) {
                Toast.makeText(this@CreateActivity, "请输入内容", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(it.context, CopybookActivityNew::class.java)
                intent.putExtra("text", editText.text.toString())
                it.context.startActivity(intent)
            }
        }
        generateECButton.setOnClickListener {
            if (editText.text == null || editText.text.length == 0) {
                Toast.makeText(this@CreateActivity, "请输入内容", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(it.context, ECopybookActivity::class.java)
                intent.putExtra("text", editText.text.toString())
                it.context.startActivity(intent)
            }
        }
        // With no "poetry" extra, the field starts with a default poem, so either button works
        // without typing.
        editText.setText(intent.getStringExtra("poetry")?:"春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。")
        // Integer arithmetic, with each division truncating. For widthPixels 1080: 1080/210=5,
        // 5*297-40=1445, cell width (1080-50)/15=68, and 1445/68=21, so cnum is 21.
        cnum = (resources.displayMetrics.widthPixels / 210 * 297 - 40) / ((resources.displayMetrics.widthPixels -
                50) / COLUMN_COUNT)
    }

    /*------------关闭安卓P弹窗的方法------------*/
    private fun closeAndroidPDialog() {
        try {
            val aClass = Class.forName("android.app.ActivityThread")
            val declaredMethod = aClass.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /*------------关闭安卓P弹窗的方法------------*/

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.create_activity_actions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNavigateUp(): Boolean {
        if (!this@CreateActivity.isFinishing)
            this@CreateActivity.finish()
        return super.onNavigateUp()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val intent = Intent(this, PoetryActivity::class.java)
        when (item?.itemId) {
            R.id.action_poetry -> {
                // Finishes this screen before opening PoetryActivity, so going back from there
                // does not return here.
                if (!isFinishing)
                    finish()
                startActivity(intent)
            }
            R.id.action_clear -> {
                val editText: EditText = findViewById(R.id.textView)
                editText.setText("")
            }
            android.R.id.home -> {
                // Returns true so the home item skips the super call; every other item falls
                // through to super.
                onBackPressed()
                return true
            }
            R.id.action_hanzi -> {
                val words = ArrayList<String>()
                val hanzis = config.hanzi.toCharArray().toMutableList()
                val sp = PreferenceManager.getDefaultSharedPreferences(this)
                // number of random characters to fill in for the selected copybook mode
                var count = 0
                // With cnum 21: mode "0" gives 20*15=300, "1" gives 20/2*15=150, and "2" and "3"
                // give 20. Any other value leaves count at 0, and the field ends up empty.
                when(sp.getString("pref_copybook_mode", "0")) {
                    "0" -> count = (cnum - 1) * COLUMN_COUNT
                    "1" -> count = (cnum - 1) / 2 * COLUMN_COUNT
                    "2" -> count = cnum - 1
                    "3" -> count = cnum - 1
                }
                // Draws without replacement: each pick is removed from hanzis, so no position of
                // config.hanzi is used twice. hanzis must hold at least count characters, because
                // random() on an empty range throws.
                for (i in 1..count) {
                    val rand = (hanzis.indices).random()
                    val word = hanzis[rand].toString()
                    hanzis.removeAt(rand)
                    words.add(word)
                }
                val editText: EditText = findViewById(R.id.textView)
                editText.text.clear()
                editText.text.insert(0, words.joinToString(""))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun hideKeyboard(view: View) {
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
