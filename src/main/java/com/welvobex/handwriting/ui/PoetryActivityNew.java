/*
 * Shows a scrollable list of poems read from the T_SHI table of a local database and hands the
 * tapped poem's text back to the caller as the activity result. onCreate binds the views, builds
 * the adapter around the shared list, then fills that list from the database and tells the adapter
 * to redraw. The adapter and the click handler read the same list, so a row position always
 * indexes the poem that row shows. Tapping a row returns its content under the "poetry" extra with
 * RESULT_OK; the back button finishes without setting a result.
 */
package com.welvobex.handwriting.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvobex.handwriting.BaseActivityNew;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.model.PoetryBean;

import frameworks.HDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class PoetryActivityNew extends BaseActivityNew {
    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private PoetryAdapter poetryAdapter;
    /**
     * The same list object is handed to the adapter as its data and is filled in place by
     * initList, which is why a single notifyDataSetChanged is enough to show the rows.
     */
    private ArrayList<PoetryBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry_new);
        ButterKnife.bind(this);
        tvTitle.setText("诗词三百首");
        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter must exist before initList runs, because initList ends by calling
        // poetryAdapter.notifyDataSetChanged.
        initAdapter();

        initList();
    }

    private void initAdapter() {
        poetryAdapter = new PoetryAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(poetryAdapter);
        poetryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Concatenating with "" turns a null content into the text "null" instead of
                // passing null.
                intent.putExtra("poetry", list.get(position).getContent()+"");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private class PoetryAdapter extends BaseQuickAdapter<PoetryBean, BaseViewHolder> {

        public PoetryAdapter(List<PoetryBean> data) {
            super(R.layout.poetry_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PoetryBean item) {
            // Layout positions start at 0, so adding 1 numbers rows from 1: the row at position 0
            // shows "1".
            helper.setText(R.id.numberV,  (helper.getLayoutPosition()+1) + "");
            // Prefixing "" turns a null title, author or kind into the text "null" rather than an
            // empty cell.
            helper.setText(R.id.poetry_title, "" + item.getTitle());
            helper.setText(R.id.poetry_author, "" + item.getAuthor());
            helper.setText(R.id.poetry_kind, "" + item.getKind());
        }
    }

    private void initList() {
        // A new helper is created on each load and closed once all rows are read.
        HDatabaseHelper sdb = new HDatabaseHelper(mContext);
        try {
            sdb.createDataBase();
            sdb.openDataBase();
            // replace(D_SHI, CHAR(13), '') strips carriage returns from the poem text, so
            // "line1\r\nline2" comes back as "line1\nline2"; the alias keeps the column name D_SHI
            // so getColumnIndex("D_SHI") still finds it.
            Cursor cursor = sdb.query("T_SHI", new String[]{"D_TITLE", "D_AUTHOR", "replace(D_SHI, CHAR(13), '') as D_SHI", "D_KIND"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("D_TITLE"));
                String content = cursor.getString(cursor.getColumnIndex("D_SHI"));
                String author = cursor.getString(cursor.getColumnIndex("D_AUTHOR"));
                String kind = cursor.getString(cursor.getColumnIndex("D_KIND"));
                // The constructor takes content, author, title, kind in that order, which differs
                // from the query's column order.
                PoetryBean bean = new PoetryBean(content, author, title, kind);
                list.add(bean);
            }
            cursor.close();
            sdb.close();
            // If T_SHI has no rows, the loop adds nothing and the list stays empty.
            poetryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
