/*
 * Builds a scrolling on-screen copybook from the "text" intent extra. Each character becomes one
 * square cell, and the cells are laid out in GridLayout pages with A4 proportions; preferences
 * choose the columns, practice mode, grid drawable, opacities, paper color and keep-screen-on.
 * onCreate fills data, rewrites it for the chosen mode, builds the pages through generateCell, and
 * only then applies paper through setPaper, because black paper recolors the existing cells
 * through changeTheme. Menu actions resize cell text, keeping the size in the "esize" preferences
 * file, or export each page as a JPEG to MediaStore on a worker thread once storage permission is
 * granted.
 */
package com.welvobex.handwriting

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import config.COLUMN_COUNT
import config.WORD_COUNT

import frameworks.HPhoneUtils
import frameworks.HUserInfo

import java.util.Random

import kotlin.math.ceil

/**
 * Each page is a RelativeLayout child of e_liner_layout holding one GridLayout of FTextView cells.
 * changeFontSize, changeTheme and saveImageToLibrary all walk this hierarchy and cast every child
 * of e_liner_layout to RelativeLayout.
 */
class ECopybookActivity : BaseActivityNew() {
    private var eScrollView: ScrollView? = null
    /**
     * Holds one string per cell in reading order. After the mode rewrite in onCreate, " " stands
     * for an empty practice cell, and generateCell slices the list page by page.
     */
    var data = ArrayList<String>()
    /**
     * Read in onCreate; the value "3" also makes the first column of every row fully opaque in
     * generateCell and changeTheme.
     */
    private var pref_copybook_mode = ""
    /**
     * Read once in onCreate; both drawable lookups match on it and fall back to gride_0_1 when no
     * name matches.
     */
    private var print_gride_style = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) {
            supportActionBar!!.title = "电子版字帖"
        }
        if (supportActionBar != null) {
            supportActionBar!!.subtitle = HUserInfo.getInstance().currentFontName
        }
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // The "text" extra must be present, since !! throws otherwise. Line breaks are removed
        // before trimming, so the copybook is one continuous run of characters.
        val text: String? = intent.getStringExtra("text")
        val t = (text!!).replace("\n", "")
        val trimText = t.trim()
        // Splits the text by Kotlin Char, giving one cell per char.
        for (i in 0 until trimText.length) {
            data.add(trimText[i].toString())
        }


        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // COLUMN_COUNT and WORD_COUNT are package-level vars assigned here and read by
        // generateCell and changeTheme. The stored value must parse as a positive integer, because
        // parseInt throws on other text and the result is later used as a divisor.
        COLUMN_COUNT = Integer.parseInt(sharedPreferences.getString("pref_column_num", "6")!!)
        print_gride_style = PreferenceManager.getDefaultSharedPreferences(this).getString("print_gride_style", "田字格")!!

        setContentView(R.layout.activity_ecopybook)
        eScrollView = findViewById(R.id.eScrollView)
        val linerLayout = findViewById<LinearLayout>(R.id.e_liner_layout)
        val screenWidth = resources.displayMetrics.widthPixels
        // page height in A4 proportions
        val paperRealHeight = screenWidth * 297 / 210
        // The 40 px taken off matches the 20 px left and right padding set on each GridLayout
        // below.
        val size = screenWidth - 40
        val cellSize: Int = size / COLUMN_COUNT
        // Example at 1080 px with 6 columns: size 1040, cellSize 173, rowCount (1527 - 40) / 173 =
        // 8, so each page holds 48 cells.
        val rowCount: Int = (paperRealHeight - 40) / cellSize
        // This is the number of cells per page. It is a multiple of COLUMN_COUNT, so a cell index
        // modulo COLUMN_COUNT is always its column.
        WORD_COUNT = COLUMN_COUNT * rowCount
        pref_copybook_mode = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_copybook_mode", "0")!!
        Log.e("asd", "" + pref_copybook_mode)

        // Mode "0" leaves data as it is.
        when (pref_copybook_mode) {
            "0" -> {
            }
            "1" -> {
                // Inserts a blank row after every text row. Example with 3 columns and "abcde":
                // e_size is 5*2/3+1 = 4. At p=0 blanks go in at 3, 4 and 5, giving a b c _ _ _ d
                // e; at p=2 index 9 exceeds the size, so nothing more is added. The loop bound is
                // computed once from the original size.
                val e_size: Int = data.size * 2 / COLUMN_COUNT + 1
                for (p in 0 until e_size) {
                    if (p % 2 == 0) {
                        for (c in 0 until COLUMN_COUNT) {
                            if ((p + 1) * COLUMN_COUNT + c <= data.size) {
                                // Each insertion shifts later characters right, which is why the
                                // target index is checked against the growing list every time.
                                data.add((p + 1) * COLUMN_COUNT + c, " ")
                            }
                        }
                    }
                }
            }
            "2" -> {
                // Each character is followed by COLUMN_COUNT - 1 blanks, so every character opens
                // its own row. With 6 columns, "ab" becomes a plus five blanks, then b plus five
                // blanks.
                val tmp_data = ArrayList<String>()
                for (p in 0 until data.size) {
                    tmp_data.add(data[p])
                    for(i in  1 until COLUMN_COUNT )
                    {
                        tmp_data.add(" ")
                    }
                }
                data = tmp_data
            }
            "3" -> {
                // Each character is repeated COLUMN_COUNT times, so it fills its whole row.
                val tmp_data = ArrayList<String>()
                for (p in 0 until data.size) {
                    tmp_data.add(data[p])
                    for(i in  1 until COLUMN_COUNT )
                    {
                        tmp_data.add(data[p])
                    }
                }
                data = tmp_data
            }
        }

        // These params are shared by every page's grid and center it horizontally within the page.
        val relParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)


        // Example: 100 cells at 48 per page gives ceil(2.08) = 3 pages. Empty data gives no pages
        // at all.
        val num_pages = ceil(data.size.toDouble() / WORD_COUNT).toInt()
        relParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        for (i in 0 until num_pages) {
            val rel = RelativeLayout(this)
            val page = GridLayout(this)
            rel.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paperRealHeight)
            val textview = TextView(this)
            val textviewParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // The grid needs an id so the caption TextView can be placed BELOW it; generateViewId
            // gives each page a distinct id.
            val id = View.generateViewId()
            page.id = id
            textviewParams.addRule(RelativeLayout.BELOW, id)
            textview.text = ""
            textview.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            textview.layoutParams = textviewParams
            textview.setPadding(0, 0, 40, 0)
            rel.addView(textview)
            page.layoutParams = relParams
            page.setPadding(20, 20, 20, 0)
            page.columnCount = COLUMN_COUNT
            page.rowCount = rowCount
            // Cells are added before the grid is attached to the page.
            generateCell(page, i)
            rel.addView(page)
            // Pages are appended in order, so child k of e_liner_layout is page k.
            linerLayout.addView(rel, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paperRealHeight))
        }


        // "是" keeps the screen on and "否" clears the flag; any other value leaves the window flags
        // untouched.
        when (PreferenceManager.getDefaultSharedPreferences(this).getString("screen_light", "否")) {
            "是" -> {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            "否" -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        // This must run after all pages exist, so that black paper's changeTheme reaches every
        // cell.
        setPaper(linerLayout)
    }

    /**
     * Applies the "paper_color" preference to the scroll view and to the given group; an unmatched
     * value changes nothing. saveImageToLibrary passes a single page so that the page carries the
     * paper itself, since View.draw renders only the view and its children, not parent
     * backgrounds.
     */
    fun setPaper(linerLayout: ViewGroup) {
        when (PreferenceManager.getDefaultSharedPreferences(this).getString("paper_color", "white")) {
            "white" -> {
                if (eScrollView != null) {
                    eScrollView!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
                linerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
            "cream" -> {
                if (eScrollView != null) {
                    eScrollView!!.setBackgroundResource(R.drawable.mise)
                }
                linerLayout.setBackgroundResource(R.drawable.mise)
            }
            "brown" -> {
                if (eScrollView != null) {
                    eScrollView!!.setBackgroundColor(Color.parseColor("#D6C89F"))
                }
                linerLayout.setBackgroundColor(Color.parseColor("#D6C89F"))
            }
            "gray" -> {
                if (eScrollView != null) {
                    eScrollView!!.setBackgroundColor(Color.parseColor("#EAEAEF"))
                }
                linerLayout.setBackgroundColor(Color.parseColor("#EAEAEF"))
            }
            "pale" -> {
                if (eScrollView != null) {
                    eScrollView!!.setBackgroundResource(R.drawable.pale)
                }
                linerLayout.setBackgroundResource(R.drawable.pale)
            }
            "black" -> {
                // Black is the only paper that recolors the cells, switching them to white text
                // and white grid drawables.
                changeTheme(Color.WHITE)
                if (eScrollView != null) {
                    eScrollView!!.setBackgroundColor(Color.parseColor("#000000"))
                }
                linerLayout.setBackgroundColor(Color.parseColor("#000000"))
            }
            "kraft" -> {
                if (eScrollView != null) {
                    eScrollView!!.setBackgroundResource(R.drawable.kraft)
                }
                linerLayout.setBackgroundResource(R.drawable.kraft)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.copybook_activity_actions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The font actions fall through to the result of the super call; only home returns true
     * directly.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_font_increase -> changeFontSize(0)
            R.id.action_font_decrease -> changeFontSize(1)
            // Without WRITE_EXTERNAL_STORAGE, the export asks for the permission, and
            // onRequestPermissionsResult resumes the save under request code 99.
            R.id.action_export ->
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                    makeRequest()
                } else {
                    saveImageToLibrary()
                }
            android.R.id.home -> {
                if (!isFinishing()) {
                    finish()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * An inc of 0 grows the text in every cell by 2 px; any other value shrinks it by 2 px.
     * textSize is read in pixels and written back with COMPLEX_UNIT_PX, so each tap moves exactly
     * 2 px, for example 161 to 163. Each new size is put under "esize", the last one written wins,
     * and generateCell uses it as the starting size the next time pages are built.
     */
    private fun changeFontSize(inc: Int) {
        val e_list = findViewById<LinearLayout>(R.id.e_liner_layout)
        for (k in 0 until e_list.childCount) {
            val rel = e_list.getChildAt(k) as RelativeLayout
            // A fresh editor is created for each page and applied after that page's cells.
            val sharedPreferences: SharedPreferences = this.getSharedPreferences("esize", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            for (i in 0 until rel.childCount) {
                val v = rel.getChildAt(i)
                if (v is GridLayout) {
                    for (j in 0 until v.childCount) {
                        val cell = v.getChildAt(j)
                        if (cell is TextView) {
                            if (inc == 0) {
                                editor.putFloat("esize", cell.textSize + 2)
                                cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cell.textSize + 2)
                            } else {
                                editor.putFloat("esize", cell.textSize - 2)
                                cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cell.textSize - 2)
                            }
                        }
                    }
                }
            }
            editor.apply()
        }

    }

    /**
     * Recolors the cells for dark paper. It picks the white variant of the grid drawable, sets
     * white text using the same alpha rule as generateCell, and reapplies the grid alpha because a
     * new background is assigned.
     */
    private fun changeTheme(color: Int) {
        val e_list = findViewById<LinearLayout>(R.id.e_liner_layout)
        // Both preferences are percentages: the default 50 becomes 0.5, which is alpha 127 out of
        // 255.
        val text_alpha = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_key_print_text_alpha", 50)
        val gride_alpha = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_key_print_gride_alpha", 100)
        val alpha = text_alpha.toFloat() / 100
        val gridealpha = gride_alpha.toFloat() / 100
        var gridestyle = R.drawable.gride_0_1
        when (print_gride_style) {
            "田字格" -> gridestyle = R.drawable.gride_0_1_white
            "米字格" -> gridestyle = R.drawable.gride_1_1_white
            "回米格-红" -> gridestyle = R.drawable.gride_2_1_white
            "回米格-黑" -> gridestyle = R.drawable.gride_2_1_white
            "回田格" -> gridestyle = R.drawable.gride_3_0_white
            "回宫格" -> gridestyle = R.drawable.gride_4_0_white
            "九宫格" -> gridestyle = R.drawable.gride_5_0_white
            "方格" -> gridestyle = R.drawable.gride_6_0_white
            "横线" -> gridestyle = R.drawable.underline
        }
        for (k in 0 until e_list.childCount) {
            val rel = e_list.getChildAt(k) as RelativeLayout
            for (i in 0 until rel.childCount) {
                val v = rel.getChildAt(i)
                if (v is GridLayout) {
                    for (j in 0 until v.childCount) {
                        val cell = v.getChildAt(j)
                        if (cell is FTextView) {
                            cell.setTextColor(color)
                            cell.setBackgroundResource(gridestyle)
                            // In mode 3 the first copy in each row stays fully opaque, and its
                            // repeats use the text alpha.
                            if (pref_copybook_mode == "3") {
                                if (j % COLUMN_COUNT == 0) {
                                    cell.setTextColor(Color.argb(255, 255, 255, 255))
                                } else {
                                    cell.setTextColor((Color.argb((255 * alpha).toInt(), 255, 255, 255)))
                                }
                            }else {
                                cell.setTextColor((Color.argb((255 * alpha).toInt(), 255, 255, 255)))
                            }
                            // The alpha is set on the drawable just assigned, so it has to be
                            // reapplied after every background change.
                            val d = cell.background
                            d.alpha = (255 * gridealpha).toInt()
                        }
                    }

                }
            }
        }
    }

    /**
     * Exports the pages in order. Each page gets the paper and is rendered to a bitmap; only when
     * permission is granted is it written under a random 12-character name, with the toast
     * requested only for the last page.
     */
    private fun saveImageToLibrary() {
        val e_list = findViewById<LinearLayout>(R.id.e_liner_layout)
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screenWidth = resources.displayMetrics.widthPixels
        val paperRealHeight = screenWidth * 297 / 210
        for (i in 0 until e_list.childCount) {
            val rel = e_list.getChildAt(i) as RelativeLayout
            setPaper(rel)
            val b = loadBitmapFromView(rel, rel.width, rel.height)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                val last = i == e_list.childCount - 1
                savePicture(b, getRandomString() + ".jpg", last)
                // loadBitmapFromView lays the page out at (0, 0). Assigning new layout params here
                // requests a new layout pass for it, with a height of paperRealHeight + 10.
                rel.setLayoutParams(LinearLayout.LayoutParams(screenWidth, paperRealHeight + 10))
            }
        }
    }

    /**
     * 36 symbols over 12 positions give 36^12 possible names; names are not checked for
     * collisions.
     */
    fun getRandomString(): String {
        val random = Random()
        val sb = StringBuffer()
        for (i in 0..11) {
            val number = random.nextInt(36)
            sb.append("abcdefghijklmnopqrstuvwxyz0123456789".get(number))
        }
        return sb.toString()
    }

    private fun makeRequest() {
        // The request code 99 must match the case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 99)
    }


    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            99 ->
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.w("E_PERMISSION_DENIED", HPhoneUtils.getPhoneInfo() + "save e picture permission denied")
                    Toast.makeText(this, "您没有授权此应用访问相册", Toast.LENGTH_SHORT).show()
                } else {
                    saveImageToLibrary()
                }
        }
    }

    /**
     * The view must already have a nonzero width and height, because createBitmap rejects zero
     * dimensions. layout(0, 0, ...) places the view so that it draws from the canvas origin.
     */
    fun loadBitmapFromView(v: View, width: Int, height: Int): Bitmap {
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(0, 0, width, height)
        v.draw(c)
        // The page is drawn at view size, then upscaled 2x without filtering. Example: 1080x1527
        // becomes 2160x3054, about 26.4 MB as ARGB_8888.
        return Bitmap.createScaledBitmap(b, width * 2, height * 2, false)
    }

    /**
     * The Handler is built on the calling thread, which is the UI thread when reached from the
     * menu or the permission callback, so the toast shows there while the MediaStore work runs on
     * a new thread. The try block covers only creating the handler and starting the thread;
     * exceptions raised inside the worker fall outside it.
     */
    private fun savePicture(bm: Bitmap, imgName: String, showAlert: Boolean) {
        try {
            val handle = Handler(
                    Handler.Callback { msg ->
                        Toast.makeText(
                                getApplicationContext(),
                                "字帖已保存到相册", Toast.LENGTH_SHORT
                        ).show()
                        true
                    }
            )
            Thread(Runnable {
                val contentResolver = contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, imgName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                }
                // If insert returns null, nothing is written, but the toast is still sent when
                // showAlert is set.
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                uri?.let {
                    // use closes the stream after the JPEG is compressed at quality 100.
                    contentResolver.openOutputStream(uri).use { output ->
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, output!!)
                        output.flush()
                    }

                }
                // Each page saves on its own thread, so the toast for the last page may appear
                // before earlier pages finish.
                if (showAlert) {
                    val msg = Message.obtain()
                    handle.sendMessage(msg)
                }
            }).start()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("SAVE_E_PICTURE_ERROR", HPhoneUtils.getPhoneInfo() + e.toString())
        }
    }

    /**
     * Clears keep-screen-on when the activity goes away; any exception from super.onDestroy is
     * discarded.
     */
    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        try {
            super.onDestroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Fills one page with exactly WORD_COUNT cells. The first cells take data from from_word_pos
     * up to to_word_pos, and the rest stay blank, so the last page is padded with empty grid
     * squares. Example with 48 cells per page and 100 cells in all: page 2 takes indexes 96 to 99,
     * giving four filled cells and 44 empty ones.
     */
    private fun generateCell(pageView: GridLayout, pageIndex: Int) {
        val screenWidth = resources.displayMetrics.widthPixels
        val from_word_pos = pageIndex * WORD_COUNT
        // Clamps the end index to the data size so that subList stays in range on the last page.
        val to_word_pos = if (from_word_pos + WORD_COUNT > data.size) data.size else from_word_pos + WORD_COUNT
        val text_alpha = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_key_print_text_alpha", 50)
        val gride_alpha = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_key_print_gride_alpha", 100)
        var gridestyle = R.drawable.gride_0_1
        when (print_gride_style) {
            "米字格" -> gridestyle = R.drawable.gride_1_1
            "回米格-红" -> gridestyle = R.drawable.gride_2_0
            "回米格-黑" -> gridestyle = R.drawable.gride_2_1
            "回田格" -> gridestyle = R.drawable.gride_3_0
            "回宫格" -> gridestyle = R.drawable.gride_4_0
            "九宫格" -> gridestyle = R.drawable.gride_5_0
            "方格" -> gridestyle = R.drawable.gride_6_0
            "横线" -> gridestyle = R.drawable.underline
        }
        val wordlist = data.subList(from_word_pos, to_word_pos)
        for (i in 0 until WORD_COUNT) {
            val layoutParams = GridLayout.LayoutParams()
            // Cells are square, with a side of (screenWidth - 50) / COLUMN_COUNT; at 1080 px and 6
            // columns that is 171 px.
            layoutParams.width = (screenWidth - 50) / COLUMN_COUNT
            layoutParams.height = (screenWidth - 50) / COLUMN_COUNT
            val ftextview = FTextView(this)
            if (i < wordlist.size) {
                ftextview.text = wordlist[i]
            }
            ftextview.tag = "cell"
            val alpha = text_alpha.toFloat() / 100
            val gridealpha = gride_alpha.toFloat() / 100
            if (pref_copybook_mode == "3") {
                // Because WORD_COUNT is a multiple of COLUMN_COUNT, i % COLUMN_COUNT is the column
                // on every page. Mode 3 therefore shows the first copy of each character fully
                // black and its repeats at the text alpha.
                if (i % COLUMN_COUNT == 0) {
                    ftextview.setTextColor(Color.argb(255, 0, 0, 0))
                } else {
                    ftextview.setTextColor((Color.argb((255 * alpha).toInt(), 0, 0, 0)))
                }
            }else {
                ftextview.setTextColor((Color.argb((255 * alpha).toInt(), 0, 0, 0)))
            }
            ftextview.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
            ftextview.setBackgroundResource(gridestyle)
            val d: Drawable = ftextview.background
            d.alpha = (gridealpha * 255).toInt()
            ftextview.typeface = HUserInfo.getInstance().currentFont
            // The line style makes the text as tall as the cell, with no padding. Other styles use
            // the saved "esize", defaulting to width - 10 (161 px for 171 px cells), with 5 px
            // padding.
            if (print_gride_style == "横线") {
                ftextview.setPadding(0, 0, 0, 0)
                ftextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutParams.width.toFloat());
            } else {
                val sharedPreferences = this.getSharedPreferences("esize", Context.MODE_PRIVATE)
                val size = sharedPreferences.getFloat("esize", (layoutParams.width - 10).toFloat())
                println("esize:" + size)
                ftextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                ftextview.setPadding(5, 5, 5, 5)
            }
            pageView.addView(ftextview, layoutParams)
        }
    }
}
