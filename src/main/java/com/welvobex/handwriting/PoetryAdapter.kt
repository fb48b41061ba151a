/*
 * Binds Poetry items to poetry_item rows, reusing recycled views through a PoetryViewHolder stored
 * in the view's tag. A tapped row sends its poem content to CreateActivity and closes the list.
 */
package com.welvobex.handwriting

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.app.ActivityCompat
import config.POETRY_PICK_REQUEST
import java.util.ArrayList
import model.Poetry

class PoetryAdapter(val list: ArrayList<Poetry>, val context: Context) : BaseAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any? {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: PoetryViewHolder
        if (convertView == null) {
            view = View.inflate(context, R.layout.poetry_item, null)
            holder = PoetryViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as PoetryViewHolder
        }
        // Rows are numbered from 1, so position 0 shows "1".
        holder.numberV.text = (position + 1).toString()
        holder.titleView.text = list[position].title
        holder.authorView.text = list[position].author
        holder.kindView.text = list[position].kind
        // The listener is set again on every bind, so a recycled row acts on its current position
        // rather than the one it was first built for.
        holder.viewItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, CreateActivity::class.java)
                intent.putExtra("poetry", list[position].content)
                // The context must be a PoetryActivity, or this cast throws; the poem content goes
                // in the "poetry" extra under request code POETRY_PICK_REQUEST.
                ActivityCompat.startActivityForResult(context as PoetryActivity, intent, POETRY_PICK_REQUEST, null)
                context.finish()
            }
        })
        return view
    }
}
