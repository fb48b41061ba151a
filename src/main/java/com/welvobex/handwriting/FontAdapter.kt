/*
 * Feeds a list view from a map of font names to typefaces, with one row per key in the map's
 * iteration order. getView picks a header or font-row layout for each key. Tapping a font row
 * stores that font in HUserInfo and opens CreateActivity. Rows whose layout has a delete button
 * can also be renamed with a long press, or deleted. Renaming and deleting change both the files
 * under the external "fonts" directory and the map, then reload custom fonts and refresh the list.
 */
package com.welvobex.handwriting

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import frameworks.HUserInfo
import java.io.File

/**
 * list is changed in place by rename and delete, so the caller's map changes too; titles marks
 * which keys are section headers.
 */
class FontAdapter(
    val list: MutableMap<String, Typeface?>,
    val context: Context,
    val titles: Array<String>,
    val fragment: HomeFragment
) : BaseAdapter() {
    override fun getCount(): Int {
        return list.keys.size
    }

    override fun getItem(position: Int): Any {
        // Position n maps to the n-th key of the map; elementAt walks the keys on each call.
        return list.keys.elementAt(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Inflates a new view on every call and ignores convertView. Checks run in this order: a key
     * in titles, or an empty key, gets a header. If the map has a "我的字体" key, that key at position
     * 0 is a header and every other key gets custom_font_cell. Otherwise the row uses font_main.
     * Only non-header rows get tap handlers.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View
        val viewHolder: FontViewHolder
        val isFont: Boolean
        when {
            titles.contains(list.keys.elementAt(position)) -> {
                view = View.inflate(context, R.layout.font_header, null)
                viewHolder = FontViewHolder(view)
                view.tag = viewHolder
                isFont = false
            }
            list.keys.elementAt(position).length == 0 -> {
                view = View.inflate(context, R.layout.font_header, null)
                viewHolder = FontViewHolder(view)
                view.tag = viewHolder
                isFont = false
            }
            list.keys.contains("我的字体") -> {
                if (list.keys.elementAt(position) == "我的字体" && position == 0) {
                    view = View.inflate(context, R.layout.font_header, null)
                    viewHolder = FontViewHolder(view)
                    view.tag = viewHolder
                    isFont = false
                }
                else {
                    view = View.inflate(context, R.layout.custom_font_cell, null)
                    viewHolder = FontViewHolder(view)
                    view.tag = viewHolder
                    isFont = true
                }
            }
            else -> {
                view = View.inflate(context, R.layout.font_main, null)
                viewHolder = FontViewHolder(view)
                view.tag = viewHolder
                isFont = true
            }
        }
        // Header rows also show their key as text; the typeface can be null for keys mapped to
        // null.
        viewHolder.fontNameView.typeface = this.list[list.keys.elementAt(position)]
        viewHolder.fontNameView.text = list.keys.elementAt(position)
        if (isFont) {
            viewHolder.fontNameView.setOnClickListener {
                val intent = Intent(context, CreateActivity::class.java)
                HUserInfo.instance.currentFont = list[list.keys.elementAt(position)]
                HUserInfo.instance.currentFontName = list.keys.elementAt(position)
                it.context.startActivity(intent)
            }
            // Only layouts that have a delete button allow renaming; font_main rows get just the
            // tap action.
            if (viewHolder.deleteBtn != null) {
                viewHolder.fontNameView.setOnLongClickListener {
                    val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
                    val etEdit = EditText(context)
                    etEdit.text.append(list.keys.elementAt(position))
                    etEdit.maxLines = 1
                    etEdit.setSingleLine(true)
                    val container = FrameLayout(context)
                    container.setPaddingRelative(45, 0, 45, 0)
                    container.addView(etEdit)
                    alertDialogBuilder.setView(container)
                    alertDialogBuilder.setTitle("输入字体名")
                    alertDialogBuilder.setMessage("请输入新的字体名称，长度建议不要超过8个字")
                    alertDialogBuilder.setPositiveButton("确定") { _, _ ->
                        if (etEdit.text.toString().replace(" ", "").isNotEmpty() && !list.containsKey(etEdit.text.toString())) {
                            // Only spaces are stripped for the blank check; the text as typed
                            // becomes the new name, unless a font already has it. The files are
                            // renamed before the map entry moves under the new key.
                            renameFont(etEdit.text.toString(), list.keys.elementAt(position))
                            // The entry is removed under the old key and put back under the new
                            // one, keeping the same typeface object.
                            val f = list.remove(list.keys.elementAt(position))
                            list[etEdit.text.toString()] = f!!
                            HUserInfo.instance.initCustomFont(context)
                            notifyDataSetChanged()
                        }
                    }
                    alertDialogBuilder.setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    alertDialogBuilder.setCancelable(false)
                    alertDialogBuilder.show()
                    return@setOnLongClickListener true
                }
            }
            // The key is read when the button is tapped, and that same string is used for both
            // file deletion and map removal.
            viewHolder.deleteBtn?.setOnClickListener {
                val s = list.keys.elementAt(position)
                val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
                alertDialogBuilder.setTitle("删除我的字体")
                alertDialogBuilder.setMessage("您确定要删除【$s】吗？")
                alertDialogBuilder.setPositiveButton("我要删除") { _, _ ->
                    deleteFont(s)
                    list.remove(s)
                    fragment.setEmptyView()
                    HUserInfo.instance.initCustomFont(context)
                    notifyDataSetChanged()
                }
                alertDialogBuilder.setNegativeButton("暂不删除") { dialog, _ ->
                    dialog.dismiss()
                }
                alertDialogBuilder.show()
            }
        } else {
            // Header rows get no tap action.
            viewHolder.fontNameView.setOnClickListener(null)
        }
        return view
    }

    /**
     * Renames every file in the fonts directory whose name without extension equals oldName,
     * keeping its extension, so "A.ttf" renamed to "B" becomes "B.ttf". If the directory is
     * missing, listFiles returns null and nothing happens.
     */
    fun renameFont(name: String, oldName: String) {
        val pathStr = context.getExternalFilesDir(null)!!.absolutePath + File.separator + "fonts"
        val dir = File(pathStr)
        val files = dir.listFiles()
        files?.forEach { file ->
            if (file.exists()) {
                if (file.nameWithoutExtension == oldName) {
                    val pathStr2 = context.getExternalFilesDir(null)!!.absolutePath + File.separator + "fonts" + File.separator + "$name.${file.extension}"
                    file.renameTo(File(pathStr2))
                }
            }
        }
    }

    /**
     * Deletes every matching file whatever its extension, so "A.ttf" and "A.otf" are both removed;
     * if the directory is missing, nothing is deleted.
     */
    fun deleteFont(name: String) {
        val pathStr = context.getExternalFilesDir(null)!!.absolutePath + File.separator + "fonts"
        val dir = File(pathStr)
        val files = dir.listFiles()
        files?.forEach { file ->
            if (file.exists()) {
                if (file.nameWithoutExtension == name) {
                    file.delete()
                }
            }
        }
    }
}
